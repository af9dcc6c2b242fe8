/*
 * Carries one card exchange invitation between the server's JSON and Android components. parseFrom
 * fills the public fields from a JSONObject using CardConstant keys. writeToParcel and the private
 * Parcel constructor copy the same ten fields in one fixed order, which CREATOR uses to rebuild
 * the object. Getters exist for eight fields; the background and theme ids are reached only
 * through the public fields.
 */
package com.ralrizo.cusbus.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrizo.cusbus.api.ProtocolConstant.CardConstant;

import org.json.JSONObject;

public class ExchangeRequestData implements Parcelable {
    public String mInvitationId;
    public String mInvitationCardId;
    public String mInvitationMessage;
    public String mCardId;
    public String mDisplayName;
    public String mStatus;
    public String mPortraitId;
    public int mInvitationType;
    public String mBackgroundId;
    public String mThemeId;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    private ExchangeRequestData(Parcel in) {
        mInvitationId = in.readString();
        mInvitationCardId = in.readString();
        mInvitationMessage = in.readString();
        mCardId = in.readString();
        mDisplayName = in.readString();
        mStatus = in.readString();
        mPortraitId = in.readString();
        mInvitationType = in.readInt();
        mBackgroundId = in.readString();
        mThemeId = in.readString();
    }

    /**
     * Leaves every field at its Java default (null strings, type 0) until parseFrom overwrites
     * each one.
     */
    public ExchangeRequestData() {

    }

    public String getInvitationId() {
        return mInvitationId;
    }
    public String getInvitationCardId() {
        return mInvitationCardId;
    }
    public String getInvitationMessage() {
        return mInvitationMessage;
    }
    public String getCardId() {
        return mCardId;
    }
    public String getDisplayName() {
        return mDisplayName;
    }
    public String getStatus() {
        return mStatus;
    }
    public String getPortraitId() {
        return mPortraitId;
    }
    public int getInvitationType() {
        return mInvitationType;
    }

    /**
     * optString gives an empty string and optInt gives 0 for a missing key, so a parsed object
     * never holds null fields. A null data argument throws NullPointerException.
     */
    public static ExchangeRequestData parseFrom(JSONObject data) {
        ExchangeRequestData requestData = new ExchangeRequestData();
        requestData.mInvitationId = data.optString(CardConstant.INVITATION_ID);
        requestData.mInvitationCardId = data.optString(CardConstant.INVITATION_CARD_ID);
        requestData.mInvitationMessage = data.optString(CardConstant.INVITATION_MESSAGE);
        requestData.mCardId = data.optString(CardConstant.CARD_ID);
        requestData.mDisplayName = data.optString(CardConstant.DISPLAY_NAME);
        // Status is kept as text, so a numeric status such as 1 in the JSON is read back as "1".
        requestData.mStatus = data.optString(CardConstant.STATUS);
        requestData.mPortraitId = data.optString(CardConstant.PORTRAIT_ID);
        // A missing invitation_type yields 0, the same value as CardConstant.INVITATION_TYPE_NFC.
        requestData.mInvitationType = data.optInt(CardConstant.INVITATION_TYPE);
        requestData.mBackgroundId = data.optString(CardConstant.THEME_BACKGROUND_ID);
        requestData.mThemeId = data.optString(CardConstant.THEME_ID);
        return requestData;
    }

    public static final Creator<ExchangeRequestData> CREATOR = new Creator<ExchangeRequestData>() {
        public ExchangeRequestData createFromParcel(Parcel source) {
            return new ExchangeRequestData(source);
        }
        public ExchangeRequestData[] newArray(int size) {
            return new ExchangeRequestData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mInvitationId);
        dest.writeString(mInvitationCardId);
        dest.writeString(mInvitationMessage);
        dest.writeString(mCardId);
        dest.writeString(mDisplayName);
        dest.writeString(mStatus);
        dest.writeString(mPortraitId);
        dest.writeInt(mInvitationType);
        dest.writeString(mBackgroundId);
        dest.writeString(mThemeId);
    }
}
