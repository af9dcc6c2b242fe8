/*
 * Draws a two-row, seven-column strip of 14 consecutive days around curDate, marks each day with
 * its ticket state, and lets the user toggle days with bookable tickets to build a selection and a
 * running price total. onMeasure sizes the view from the screen, Surface.init turns that size into
 * cell sizes, paints and the grid path on layout, and onDraw recomputes the cell dates with
 * calculateDate before painting. Ticket data is read from CusbusApp on every draw and touch. A
 * press records the cell in downIndex and downDate; the release toggles the matching ticket in
 * selectedDate and selectedTickets, recomputes money, notifies the listener and redraws, and the
 * next draw rebuilds section from selectedDate.
 */
package com.ralrizo.cusbus.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralrizo.cusbus.CusbusApp;
import com.ralrizo.cusbus.api.result.CalendarTicketResult;
import com.ralrizo.cusbus.entity.CalendarTicketInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CalendarView extends View implements View.OnTouchListener {
	
	private Date curDate; // 当前日历显示的月
	private Date today; // 今日
	private Calendar calendar;
	public List<Date> selectedDate;
	private int curStartIndex;
	private int curEndIndex;
	private Surface surface;
	/**
	 * The 14 grid cells, indices 0 to 6 on the first row and 7 to 13 on the second; calculateDate
	 * refills each cell's day and Date on every draw.
	 */
	private DayItem[] date = new DayItem[14];
	/**
	 * Per-cell flag, 1 when the cell's Date is in selectedDate; drawDownOrSelectedBg replaces this
	 * array on each draw, so writes made elsewhere do not survive a redraw.
	 */
	private int[] section = new int[14];// 已选中的格子
	private int downIndex;// 按下去的格子
	private Date downDate;
	private OnItemClickListener onItemClickListener;
	private static final String tag = "anCalendar";
	private Date showFirstDate;// 展示的第1个日期
	private Date showLastDate;// 展示的最后1个日期
	/**
	 * Sum of realPrice over selectedTickets, rebuilt from scratch on each touch release rather
	 * than adjusted step by step.
	 */
	private long money = 0l;// 总金额
	private OnselectedTicketsChangeListener onselectedTicketsChangeListener;
	private CalendarTicketResult tickCalendarData;

	/**
	 * Returns the list itself, not a copy, so the caller sees later toggles; it stays in step with
	 * selectedDate because onTouch adds and removes entries in both together.
	 */
	public List<CalendarTicketInfo> getSelectedTickets() {
		return selectedTickets;
	}

	List<CalendarTicketInfo> selectedTickets;

	public CalendarView(Context context) {
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		for (int i = 0; i < date.length; i++) {
			date[i] = new DayItem();
		}
		// curDate and today start as the same Date taken at construction, including the current
		// time of day; that time is carried into every cell Date and matters because selection
		// compares exact instants.
		curDate = today = new Date();
		selectedDate = new ArrayList<Date>();
		selectedTickets = new ArrayList<CalendarTicketInfo>();
		calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		surface = new Surface();
		// density is stored before any layout because Surface.init uses it to size the border.
		surface.density = getResources().getDisplayMetrics().density;
		setBackgroundColor(surface.bgColor);
		setOnTouchListener(this);
	}
	
	/**
	 * Formats date as yyyy-MM-dd in the default time zone and compares the text exactly, so ticket
	 * dates must use that same zero-padded form; a Date on the 5th matches only a string ending in
	 * "-05".
	 */
	protected boolean isDateEq(Date date, String date2){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String date1 = df.format(date);
		if(date1.equals(date2)){
			return true;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and sizes from the screen: a 1080x1920 pixel screen
		// gives 980 wide and 1920*2/9 = 426 tall, with the multiply done before the integer
		// division.
		surface.width = getResources().getDisplayMetrics().widthPixels-100;
		surface.height = getResources().getDisplayMetrics().heightPixels * 2/ 9;

		int width = MeasureSpec.makeMeasureSpec(surface.width,
				MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(surface.height,
				MeasureSpec.EXACTLY);
		setMeasuredDimension(width, height);
		super.onMeasure(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		Log.d(tag, "[onLayout] changed:" + (changed ? "new size" : "not change")
				+ " left:" + left + " top:" + top + " right:" + right
				+ " bottom:" + bottom);
		// Surface.init creates every paint and the grid path, so onDraw depends on a layout pass
		// with changed true having run first; running it only on a size change avoids rebuilding
		// them on each layout.
		if (changed) {
			surface.init();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(tag, "onDraw");
		// 画边框,星期标题栏分隔线,日期的格子
		canvas.drawPath(surface.boxPath, surface.borderPaint);
		// Baseline for the weekday labels, three quarters of the way down the header row, since
		// monthHeight is 0.
		float textY = surface.monthHeight + surface.weekHeight * 3 / 4;

		for (int i = 0; i < surface.weekText.length; i++) {
			// Centres each label in its column: column start plus half the width left over after
			// measuring the text.
			float textX = ((float) i)
					* surface.cellWidth
					+ ((surface.cellWidth - surface.weekPaint
							.measureText(surface.weekText[i])) / 2);
			canvas.drawText(surface.weekText[i], textX, textY, surface.weekPaint);
		}
		// Must run before the selection and text passes, because both read date[] and the
		// curStartIndex and curEndIndex bounds it sets.
		calculateDate();

		// 画选择了的或者点下效果
		drawDownOrSelectedBg(canvas);

		// 画文本
		int todayIndex = -1;
		calendar.setTime(curDate);
		// Year and zero-based month are joined only for comparison; when curDate and today fall in
		// the same month, todayIndex is the day number minus one plus curStartIndex, so the 5th
		// gives cell 4.
		String curYearAndMonth = calendar.get(Calendar.YEAR)
				+ "" + calendar.get(Calendar.MONTH);
		calendar.setTime(today);
		String todayYearAndMonth = calendar.get(Calendar.YEAR)
				+ "" + calendar.get(Calendar.MONTH);
		if (curYearAndMonth.equals(todayYearAndMonth)) {
			int todayNumber = calendar.get(Calendar.DATE);
			todayIndex = curStartIndex + todayNumber - 1;
		}
		for (int i = 0; i < 14; i++) {
			int color = surface.textColor;
			// After calculateDate, curStartIndex is 0 and curEndIndex is 14, so neither test holds
			// for any of the 14 cells and all of them start with textColor.
			if (isLastMonth(i))
				color = surface.borderColor;
			else if (isNextMonth(i))
				color = surface.borderColor;
			if (todayIndex != -1 && i == todayIndex) {

				color = surface.todayNumberColor;
			}
			// Selected cells get near-white digits here; the ticket loop below may draw the number
			// again on top in another colour.
			if(section[i] == 1){
				drawDateCellText(canvas, i, date[i].day + "",
						Color.parseColor("#fefefe"));
			}else{
				drawDateCellText(canvas, i, date[i].day + "",
						color);
			}
			
			// 根据车票信息绘制格子状态
			for (CalendarTicketInfo ticket: CusbusApp.instance().getCalendarTicket().calendarTickets){
				// Every ticket whose date string matches this cell is applied; a match draws its
				// label and draws the day number again over the one drawn above, while cells with
				// no match keep only that first number.
				if(isDateEq(date[i].date,ticket.date)){
					// Outside the operating period only an empty label is drawn; inside it the
					// cases go full, then bought, then selected, then available, and only the
					// selected case fills the cell background.
					if("1".equals(ticket.operateFlag)){  //是否运营周期内
						if("1".equals(ticket.isFull)){ //是否是班车满员
							drawTicketCellText(canvas, i, "满员", Color.GRAY);
							drawDateCellText(canvas, i, date[i].day + "",
									Color.parseColor("#999999"));
						}else{
							//判断是否已经购买
							if("1".equals(ticket.bought)){ //是否已经购买
								drawTicketCellText(canvas, i, "已买 ", Color.parseColor("#ff8903"));
								drawDateCellText(canvas, i, date[i].day + "",
										Color.parseColor("#555555"));
							}else{
								if(section[i] == 1){  //是否选中
									drawCellBg(canvas,i,surface.cellSelectedColor);
									drawTicketCellText(canvas, i, "已选", Color.parseColor("#fefefe"));
									drawDateCellText(canvas, i, date[i].day + "",
											Color.parseColor("#fefefe"));
								}else{
									drawTicketCellText(canvas, i, "有票", Color.parseColor("#ff8903"));
									drawDateCellText(canvas, i, date[i].day + "",
											Color.parseColor("#555555"));
								}
							}
						}
					}else{
						drawTicketCellText(canvas, i, "", color);
					}
				}
			}

		}
		super.onDraw(canvas);

	}

	/**
	 * Colours, paints, grid path and dimensions shared by every drawing method; onMeasure sets
	 * width and height and init derives everything else from them.
	 */
	private class Surface {
		// 颜色定义
		public int bgColor = Color.parseColor("#FFFFFF");
		private int textColor = Color.parseColor("#999999");
		private int weekTextColor = Color.parseColor("#999999");
		private int dateTextColor = Color.parseColor("#d1cfcf");
		private int btnColor = Color.parseColor("#666666");
		private int borderColor = Color.parseColor("#bfcbd9");
		public int todayNumberColor = Color.parseColor("#999999");
		public int cellDownColor = Color.WHITE;
		public int cellSelectedColor = Color.parseColor("#ff8903");

		// 星期标题
		public String[] weekText = new String[] { "日", "一", "二", "三", "四", "五",
				"六" };

		// 画笔
		public Paint borderPaint;
		public Paint monthPaint;
		public Paint monthChangeBtnPaint;
		public Paint weekPaint;
		public Paint datePaint;

		public Paint cellBgPaint;

		// 路径
		public Path boxPath;

		// 宽高
		public float density;
		public float borderWidth;
		public float monthHeight;
		public float weekHeight;
		public float cellHeight;
		public float cellWidth;
		public int width;
		public int height;

		public void init() {
			// 计算各个尺寸
			float baseHeight = ((float) height) / 5f;
			// With height 400: baseHeight is 80, weekHeight is (0.3*80 + 80) * 0.7 = 72.8, and
			// each of the two cell rows gets (400 - 0 - 72.8) / 2 = 163.6.
			monthHeight = 0;
			weekHeight = (float) ((0.3f * baseHeight + baseHeight) * 0.7);
			cellHeight = ((float) height - monthHeight - weekHeight) / 2f;
			cellWidth = ((float) width) / 7.0f;

			// 画笔
			borderPaint = new Paint();
			borderPaint.setColor(borderColor);
			borderPaint.setStyle(Paint.Style.STROKE);
			// Half a pixel per density unit, never below 1: density 3 gives 1.5, while density 1.5
			// gives 0.75, which is raised to 1.
			borderWidth = (float) (1 * 0.5 * density);
			borderWidth = borderWidth < 1 ? 1 : borderWidth;
			borderPaint.setStrokeWidth(borderWidth);

			monthPaint = new Paint();
			monthPaint.setColor(textColor);
			monthPaint.setAntiAlias(true);
			float textSize = cellHeight * 0.1f;
			monthPaint.setTextSize(textSize);
			monthPaint.setTypeface(Typeface.DEFAULT);

			weekPaint = new Paint();
			weekPaint.setColor(weekTextColor);
			weekPaint.setAntiAlias(true);
			// Text sizes follow the row heights; with the 400-pixel example, weekday text is 0.6 *
			// 72.8 = 43.68 and date text 0.2 * 163.6 = 32.72.
			textSize = 0.6f * weekHeight;
			weekPaint.setTextSize(textSize);
			weekPaint.setTypeface(Typeface.DEFAULT);

			datePaint = new Paint();
			datePaint.setColor(dateTextColor);
			datePaint.setAntiAlias(true);
			textSize = cellHeight * 0.2f;
			datePaint.setTextSize(textSize);
			datePaint.setTypeface(Typeface.DEFAULT);

			boxPath = new Path();
			boxPath.rLineTo(width, 0);
			boxPath.rLineTo(width, height);
			boxPath.moveTo(0, height);
			boxPath.rLineTo(0, 0);
			// 星期上的横向分隔线
			boxPath.moveTo(0, monthHeight + weekHeight);
			boxPath.rLineTo(width, 0);
			// 星期下面到动态改变的日期格子分隔线
			for (int i = 0; i <= 6; i++) {
				// Horizontal lines sit at the header bottom plus i cell heights and vertical lines
				// at i cell widths; the right edge at column 7 is added after the loop.
				boxPath.moveTo(0, monthHeight + weekHeight + cellHeight * i);
				boxPath.rLineTo(width, 0);

				boxPath.moveTo(cellWidth * i, monthHeight);
				boxPath.rLineTo(0, height - monthHeight);
			}
			boxPath.moveTo(cellWidth * 7, monthHeight);
			boxPath.rLineTo(0, height - monthHeight);

			monthChangeBtnPaint = new Paint();
			monthChangeBtnPaint.setAntiAlias(true);
			monthChangeBtnPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			monthChangeBtnPaint.setColor(btnColor);

			// 日历格子背景画笔
			cellBgPaint = new Paint();
			// drawCellBg sets this paint's colour on every use, so the colour set here holds only
			// until the first fill.
			cellBgPaint.setAntiAlias(true);
			cellBgPaint.setStyle(Paint.Style.FILL);
			cellBgPaint.setColor(cellSelectedColor);
		}
	}

	/**
	 * 计算14个格子对应的日期：curDate按星期几放入格子（周日放在第二行首格），
	 * 之前的格子依次向前推1天，之后的格子依次向后推1天
	 */
	private void calculateDate() {
		calendar.setTime(curDate);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		Log.d(tag, "day in week:" + day);
		// curDate所在的格子
		int monthStart = day == 1 ? 8 : day;
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Monday to Saturday land at
		// index 1 to 6 under their header column and a Sunday is sent to index 7, the start of row
		// two; a Wednesday curDate lands at 3, with cells 0 to 2 the three days before it and 4 to
		// 13 the ten days after.
		monthStart--;
		curStartIndex = 0;
		// 设置格子对应日期
		date[monthStart].day = calendar.get(Calendar.DAY_OF_MONTH);
		date[monthStart].date = curDate;
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTime(date[monthStart].date);
		int tempDay = 0;
		if (monthStart > 0) {
			// 格子依次向前推1天
			tempDay = calendar.get(Calendar.DAY_OF_MONTH);
			int tempYear = calendar.getTime().getYear();
			int tempMonth = calendar.getTime().getMonth();
			// Steps calendar back one day per cell, so month and year boundaries are crossed by
			// Calendar itself.
			for (int i = monthStart - 1; i >= 0; i--) {
				calendar.add(Calendar.DATE, -1);
				date[i].day = calendar.get(Calendar.DAY_OF_MONTH);
				date[i].date = calendar.getTime();
				tempDay--;
			}
		}
		calendar.setTime(curDate);
		// showFirstDate is curDate itself, not the Date in cell 0.
		showFirstDate = calendar.getTime();
		// 格子依次向后推1天
		for (int i = monthStart + 1; i < 14; i++) {
			calendar.add(Calendar.DATE, 1);
			date[i].day = calendar.get(Calendar.DAY_OF_MONTH);
			date[i].date = calendar.getTime();
		}
		// After the loop, calendar already sits on date[13], so setting DATE to that cell's own
		// day leaves it there and showLastDate is the last cell's Date.
		calendar.set(Calendar.DATE, date[13].day);
		showLastDate = calendar.getTime();
		// With curStartIndex at 0, this fixed 14 makes every cell fall in the current range for
		// isLastMonth, isNextMonth and drawDownOrSelectedBg.
		curEndIndex = 7 * 2;
	}

	private class DayItem {
		public int day;
		public Date date;
	}

	/**
	 * 绘制一个日历格子中的文字
	 * 
	 * @param canvas
	 * @param index
	 *            格子对应的位置
	 * @param text
	 *            要显示的文字
	 * @param color
	 *            颜色
	 */
	private void drawDateCellText(Canvas canvas, int index, String text,
			int color) {
		int x = getXByIndex(index); // 返回这个格子在第几列
		int y = getYByIndex(index); // 返回这个格子在第几行
		// Both text helpers share datePaint and set its colour on each call, so every caller
		// passes the colour it wants.
		surface.datePaint.setColor(color);

		// The baseline is 3/7.5 = 0.4 of a cell height below the row top, while ticket labels use
		// 3/3.5 ≈ 0.86, putting the day number above the label in the same cell.
		float textY = surface.monthHeight + surface.weekHeight
				+ (y - 1) * surface.cellHeight + surface.cellHeight * 3 / 7.5f;
		float textX = surface.cellWidth
				* (x - 1)
				+ ((surface.cellWidth - surface.datePaint.measureText(text)) / 2);
		canvas.drawText(text, textX, textY, surface.datePaint);
	}

	private void drawTicketCellText(Canvas canvas, int index, String text,
			int color) {
		int x = getXByIndex(index); // 返回这个格子在第几列
		int y = getYByIndex(index); // 返回这个格子在第几行
		surface.datePaint.setColor(color);
		float textY = surface.monthHeight + surface.weekHeight
				+ (y - 1) * surface.cellHeight + surface.cellHeight * 3 / 3.5f;
		float textX = surface.cellWidth
				* (x - 1)
				+ ((surface.cellWidth - surface.datePaint.measureText(text)) / 2);
		canvas.drawText(text, textX, textY, surface.datePaint);
	}

	/**
	 * 绘制一个日历格子的背景，基本用于按下和被选中的情况
	 * 
	 * @param canvas
	 * @param index
	 *            对应的格子位置
	 * @param color
	 *            背景填充颜色
	 */
	private void drawCellBg(Canvas canvas, int index, int color) {
		int x = getXByIndex(index);
		int y = getYByIndex(index);
		surface.cellBgPaint.setColor(color);

		// The rectangle is inset by borderWidth on each side so the fill leaves the grid lines
		// visible; index 9 is column 3, row 2, spanning cellWidth*2 to cellWidth*3 across.
		float left = surface.cellWidth * (x - 1) + surface.borderWidth;
		float top = surface.monthHeight + surface.weekHeight + (y - 1)
				* surface.cellHeight + surface.borderWidth;
		float bootom = surface.monthHeight + surface.weekHeight + y
				* surface.cellHeight - surface.borderWidth;
		float right = surface.cellWidth * x - surface.borderWidth;
		canvas.drawRect(left, top, right, bootom, surface.cellBgPaint);
	}
	
	/**
	 * 画按下的格子背景，并记录选中的格子
	 */
	private void drawDownOrSelectedBg(Canvas canvas) {
		
		// downDate stays set after a release, so the last pressed cell keeps this fill on later
		// draws until a press on the header clears it.
		if(downDate != null){  //如果点击动作不为空，则用按下颜色表示
			drawCellBg(canvas, downIndex, surface.cellDownColor);
		}
		section = new int[14]; //该数组记录当前月所有天的选择情况，1代表该天已经选中，0代表没有选中
		for(int i =0; i < 14; i++){
			section[i] = 0;
		}
		
		// 找到所有上元月与当前月、下元月与当前月选中的日期，向section数组添加1
		// 查找上元月选中顺延的日期
		calendar.setTime(curDate); //实际上curDate就是要绘制的年月日
		calendar.add(Calendar.MONTH, -1);//月份设置为前一个

		// The three ranges cover cells 0 to 13 without overlap; with curStartIndex 0 and
		// curEndIndex 14, only the middle call visits any cell.
		findSelectedIndex(0, curStartIndex, calendar,section); // 上一个月开始的标志都是0，结束的位置就是本月第一天所在的格子

		// 查找当月选中顺延的日期
		calendar.setTime(curDate);
		findSelectedIndex(curStartIndex, curEndIndex, calendar,section);
		// 查找下元月选中顺延的日期
		calendar.setTime(curDate);
		calendar.add(Calendar.MONTH, 1);
		findSelectedIndex(curEndIndex, 14, calendar,section);
	}

	/**
	 * 查找已经选中的index,将section该位置置为1，表示已选中
	 * 
	 * @param startIndex   该月第一天所在的格子
	 * @param endIndex		  该月最后一天所在的格子
	 * @param calendar        相应的月的天数（通过设计日期的方式，如果没有32号，31号之后都会进下一个月）
	 * @param section         记录这个月每一天是否被选中
	 */
	private void findSelectedIndex(int startIndex, int endIndex,
			Calendar calendar, int[] section) {
		for (int i = startIndex; i < endIndex; i++) {
			// Membership depends only on date[i].date; setting DATE on the passed calendar changes
			// that calendar but not the result.
			calendar.set(Calendar.DATE, date[i].day);
			Date temp = date[i].date;
			if (isContainInSelect(temp)) {
				section[i] = 1;
			}
		}
	}

	/**
	 * 判断index格子对于是不是上个月的内容
	 * 
	 * @param index
	 * @return
	 */
	private boolean isLastMonth(int index) {
		return index < curStartIndex;
	}

	/**
	 * 判断index格子对于是不是下个月的内容
	 * 
	 * @param index
	 * @return
	 */
	private boolean isNextMonth(int index) {
		return index >= curEndIndex;
	}

	/**
	 * 根据当前格子index，获得对应的列，1<=x<=7(得是int)
	 * 
	 * @param index
	 * @return
	 */
	private int getXByIndex(int index) {
		// Index 9 gives 9 % 7 + 1 = column 3.
		return (index % 7) + 1;
	}

	/**
	 * 根据当前格子index，获得对应的行， 1<=y<=2(得是int)
	 * 
	 * @param index
	 * @return
	 */
	private int getYByIndex(int index) {
		// Index 9 gives 9 / 7 + 1 = row 2.
		return (index / 7) + 1;
	}

	public String getYearAndmonth() {
		calendar.setTime(curDate);
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1; there is no zero padding, so March gives a
		// single digit after the dash.
		int month = calendar.get(Calendar.MONTH) + 1;
		return year + "-" + month;
	}

	public String clickLeftMonth() {
		calendar.setTime(curDate);
		// Calendar keeps the day of month where it exists and clamps it otherwise, so the 31st
		// moved into a 30-day month becomes the 30th; the redraw then builds the 14 cells around
		// the new curDate.
		calendar.add(Calendar.MONTH, -1);
		curDate = calendar.getTime();
		invalidate();
		return getYearAndmonth();
	}

	public String clickRightMonth() {
		calendar.setTime(curDate);
		calendar.add(Calendar.MONTH, +1);
		curDate = calendar.getTime();
		invalidate();
		return getYearAndmonth();
	}

	public void setCalendarData(Date date) {
		calendar.setTime(date);
		// The grid is rebuilt around this date on the next draw, which invalidate schedules.
		curDate = calendar.getTime();
		invalidate();
	}

	public void getCalendatData() {
		calendar.getTime();

	}

	public interface OnItemClickListener {
		void OnItemClick(Date date, Date startTime, Date endTime);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private boolean isContainInSelect(Date date) {
		boolean isSelected = false;
		for (Date d : selectedDate) {
			// Compares exact millisecond instants, so a Date counts as selected only with the same
			// time of day; downDate is copied from a cell's Date, which keeps the two equal.
			if (d.compareTo(date) == 0) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	private void removeFromSelect(Date date) {
		for (Iterator<Date> iter = selectedDate.iterator(); iter.hasNext();) {
			Date item = iter.next();
			if (item.compareTo(date) == 0) {
				iter.remove();
				break;
			}
		}
	}

	private void removeTicket(CalendarTicketInfo ticket) {
		for (Iterator<CalendarTicketInfo> iter = selectedTickets.iterator(); iter.hasNext();) {
			CalendarTicketInfo item = iter.next();
			// Removes at most one entry, the first one equal to ticket under CalendarTicketInfo's
			// equals.
			if (item.equals(ticket)) {
				iter.remove();
				break;
			}
		}
	}

	/**
	 * Returning true for every event consumes the gesture, which is what lets this listener
	 * receive the ACTION_UP that follows ACTION_DOWN.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setSelectedDateByCoor(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			if (downDate != null) {
				//用遍历的方法来实现点击后的标记
				for(CalendarTicketInfo ticket: CusbusApp.instance().getCalendarTicket().calendarTickets){
					// Only days with an operating, non-full ticket toggle; a release on any other
					// cell still recomputes money and redraws but changes no selection.
					if(isDateEq(downDate ,ticket.date) 
							&& "1".equals(ticket.operateFlag)
							&& "0".equals(ticket.isFull)
							){
						// The date and its ticket are added or removed together, keeping
						// selectedDate and selectedTickets in step.
						if (isContainInSelect(downDate)) {
							removeFromSelect(downDate);
							removeTicket(ticket);
						} else {
							selectedDate.add(downDate);
							selectedTickets.add(ticket);
						}
					}
				}
				// The total is rebuilt by parsing each realPrice as an int, so selected prices
				// "15" and "20" give 35; a non-numeric price throws NumberFormatException out of
				// onTouch.
				money = 0;
				for(int i = 0;i<selectedTickets.size();i++){
					money += Integer.parseInt(selectedTickets.get(i).realPrice);
				}
				
				if (this.onselectedTicketsChangeListener != null) {
					this.onselectedTicketsChangeListener
							.OnselectedTicketsChange(money);
				}
				invalidate();
			}
		// ACTION_UP falls through into default, which only breaks.
		default:
			break;
		}
		return true;
	}

	/**
	 * 根据按下的坐标计算出格子Index和对应的日期
	 * 
	 * @param x
	 * @param y
	 */
	private void setSelectedDateByCoor(float x, float y) {
		// A press on the month or weekday header picks no day, so the following ACTION_UP
		// toggles nothing.
		if (y <= surface.monthHeight + surface.weekHeight) {
			downDate = null;
			invalidate();
			return;
		}
		int m;
		int n;
		// 将x,y坐标，转化为格子坐标（也就是一个二维的位置，x表示第几列，y表示第几行）
		m = (int) (Math.floor(x / surface.cellWidth) + 1);
		// With cellWidth 140, header height 72.8 and cellHeight 163.6, a touch at (300, 250) gives
		// column floor(300/140)+1 = 3 and row floor(177.2/163.6)+1 = 2.
		n = (int) (Math
				.floor((y - (surface.monthHeight + surface.weekHeight))
						/ Float.valueOf(surface.cellHeight)) + 1);
		// Row 2, column 3 gives (2-1)*7 + 3 - 1 = 9; since the view's height is the header plus
		// exactly two cell rows, a touch inside the view gives row 1 or 2 and so an index in
		// date[].
		downIndex = ((n - 1) * 7 + m - 1);
		Log.d(tag, "downIndex:" + downIndex);
		calendar.setTime(curDate);//设置为当前日历所显示的月  
		if (isLastMonth(downIndex)) {
			calendar.add(Calendar.MONTH, -1);
		} else if (isNextMonth(downIndex)) {
			calendar.add(Calendar.MONTH, 1);
		}
		// 好像没用
		calendar.setTime(date[this.downIndex].date);
		this.downDate = calendar.getTime();
		
		invalidate();
	}

	public void setOnselectedTicketsChangeListener(
			OnselectedTicketsChangeListener onselectedTicketsChangeListener) {
		// The listener gets the new total after every release that follows a press on a day cell.
		this.onselectedTicketsChangeListener = onselectedTicketsChangeListener;
	}

	public interface OnselectedTicketsChangeListener {
		/**
		 * 
		 * @param money
		 *            选中车票的总金额
		 */
		void OnselectedTicketsChange(long money);
	}

	public void setTickCalendarData(
			CalendarTicketResult tickCalendarData) {
		this.tickCalendarData = tickCalendarData;
	}
}
