/*
 * Builds REST endpoint URLs by filling fixed path templates with String.format. Every template
 * starts with the server address followed by "/1/", the same value as
 * ProtocolConstant.PROTO_VERSOIN. Next comes a user segment: the caller's user id for account and
 * card calls, or a literal 0 for the resource, bug report, account bind and version paths.
 * Arguments are inserted verbatim, with no encoding or slash handling, so the server address
 * should not end in "/" and ids must already be path-safe. A null argument becomes the text
 * "null".
 */
package com.ralrizo.cusbus.api;

public class ApiUrlUtils {

    /**
     * With server "S" and id "abc" the result is "S/1/0/res/0/get/abc".
     */
    public static String getFetchResourceUrl(String logicServerAddr, String resId) {
        String urlForamt = "%s/1/0/res/0/get/%s";
        return String.format(urlForamt, logicServerAddr, resId);
    }
    
    public static String getUploadDeviceUrl(String serverAddr, String userId,
            String cardId) {
        String urlFormat = "%s/1/%s/account/device_profile/upload/%s";
        return String.format(urlFormat, serverAddr, userId, cardId);
    }

    /**
     * Shares the tcard/card_info segment with getCardEditUrl below; only the get versus update
     * verb differs, and both end in the card id.
     */
    public static String getCardDetailListUrl(String serverAddr, String userId,
            String cardId) {
        String urlFormat = "%s/1/%s/tcard/card_info/get/%s";
        return String.format(urlFormat, serverAddr, userId, cardId);
    }

    /**
     * Unlike the other card paths, this one ends at the action with no card id segment.
     */
    public static String getCardCreateUrl(String serverAddr, String myuserId) {
        String urlFormat = "%s/1/%s/tcard/card/create";
        return String.format(urlFormat, serverAddr, myuserId);
    }
    
    public static String getCardEditUrl(String serverAddr, String userId,
            String cardId) {
        String urlFormat = "%s/1/%s/tcard/card_info/update/%s";
        return String.format(urlFormat, serverAddr, userId, cardId);
    }

    /**
     * Example: server "S", user "42" and card "7" give "S/1/42/tcard/card_list/get/7".
     */
    public static String getCardListUrl(String serverAddr, String userId,
            String cardId) {
        String urlFormat = "%s/1/%s/tcard/card_list/get/%s";
        return String.format(urlFormat, serverAddr, userId, cardId);
    }

    public static String getUnhandleExchangeCardUrl(String serverAddr, String userId) {
        String urlFormat = "%s/1/%s/tcard/invitation_list/get";
        return String.format(urlFormat, serverAddr, userId);
    }

    /**
     * The response int is formatted with %d, and the card id comes before the invitation id. Card
     * "7", invitation "9", user "42" and response 1 give "S/1/42/tcard/invitation/response/7/9/1".
     */
    public static String getExchangeResponseUrl(String serverAddr, String userId, String cardId, String invitationId, int response) {
        String urlFormat = "%s/1/%s/tcard/invitation/response/%s/%s/%d";
        return String.format(urlFormat, serverAddr, userId, cardId, invitationId, response);
    }

    public static String getExchangeRequestUrl(String serverAddr, String userId, String myCardId) {
        String urlFormat = "%s/1/%s/tcard/invitation/send/%s";
        return String.format(urlFormat, serverAddr, userId, myCardId);
    }

    /**
     * This method and the next two build local_exchange paths that differ only in the verb before
     * the card id: start, stop or get.
     */
    public static String getStartCardExchangeModeUrl(String serverAddr, String userId, String cardId) {
        String urlFormat = "%s/1/%s/tcard/local_exchange/start/%s";
        return String.format(urlFormat, serverAddr, userId, cardId);
    }

    public static String getStopCardExchangeModeUrl(String serverAddr, String userId, String cardId) {
        String urlFormat = "%s/1/%s/tcard/local_exchange/stop/%s";
        return String.format(urlFormat, serverAddr, userId, cardId);
    }

    public static String getArroundCardUrl(String serverAddr, String userId, String cardId) {
        String urlFormat = "%s/1/%s/tcard/local_exchange/get/%s";
        return String.format(urlFormat, serverAddr, userId, cardId);
    }

    public static String getUploadGpsUrl(String serverAddr, String userId, String cardId) {
        String urlFormat = "%s/1/%s/tcard/location/upload/%s";
        return String.format(urlFormat, serverAddr, userId, cardId);
    }

    public static String getBugReportUrl(String serverAddr) {
        String urlFormat = "%s/1/0/res/exception/upload";
        return String.format(urlFormat, serverAddr);
    }

    public static String getUploadFeedbackUrl(String serverAddr,String userId) {
        String urlFormat = "%s/1/%s/account/feedback/upload";
        return String.format(urlFormat, serverAddr,userId);
    }

    public static String getBindAccountUrl(String serverAddr, String cardId) {
        String urlFormat = "%s/1/0/account/profile/login/%s";
        return String.format(urlFormat, serverAddr, cardId);
    }

    public static String getVersionInfoUrl(String serverAddr, String userId) {
        String urlFormat = "%s/1/0/res/version/get";
        return String.format(urlFormat, serverAddr);
    }
}
