/*
 * Dialog that lets the user pick a range of at most 31 days, from a fixed earliest day up to
 * today, and hands it back as start-of-day and end-of-day Calendar values. Taps alternate between
 * starting a new range and closing it. After each tap, onDateSelected updates fromDate and toDate,
 * and callDecorators passes both to the decorators and redraws. The four decorators added to the
 * widget each mark one part of the selection: a lone day, the left edge, the inner days or the
 * right edge. The caller sets the Done and Cancel listeners before the dialog shows, and getFrom
 * and getTo return the chosen range.
 */
package com.renbevia.slotes.thirdview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.utils.UtilsDevice;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.rey.material.widget.TextView;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class  CustomCalendar extends DialogFragment implements OnDateSelectedListener {

    private MaterialCalendarView calendarWidget;
    private CalendarDay fromDate;
    private CalendarDay toDate;

    private View.OnClickListener doneOnClickListener;
    private View.OnClickListener cancelOnClickListener;

    private TextView doneBtn;
    private TextView cancelBtn;

    private final int MAX_RANGE_COUNT = 31;
    private final int WEEK = -1616567296;
    /**
     * True when the next tap starts a new range, false when it will close the range begun by the
     * previous tap.
     */
    private boolean isNewRange = true;

    private CalendarSelectorDecoratorNode calendarSelectorDecoratorNode;
    private CalendarSelectorDecoratorSingle calendarSelectorDecoratorSingle;
    private CalendarSelectorDecoratorLeftEdge calendarSelectorDecoratorLeftEdge;
    private CalendarSelectorDecoratorRightEdge calendarSelectorDecoratorRightEdge;
    private CalendarSelectorDecoratorRemover calendarSelectorDecoratorRemover;


    /**
     * The range given here is drawn once the view exists; equal days show as a single selected
     * day.
     */
    public CustomCalendar(Calendar from, Calendar to) {

        fromDate = new CalendarDay(from);
        toDate = new CalendarDay(to);
    }

    // The system recreates the dialog with this one after a rotation or a restore.
    public CustomCalendar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated calendar has neither its dates nor its listeners, so it closes; its screen
        // opens it again.
        if (doneOnClickListener == null) {
            dismiss();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.custom_calendar_view, container, false);
        // A window feature such as no-title has to be requested before the dialog's content is
        // set, which is why this call is made here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        doneBtn = (TextView) view.findViewById(R.id.done);
        cancelBtn = (TextView) view.findViewById(R.id.cancel);
        // The listeners must already be set at this point; setting them after the view is created
        // does not reach the buttons.
        doneBtn.setOnClickListener(doneOnClickListener);
        cancelBtn.setOnClickListener(cancelOnClickListener);

        calendarSelectorDecoratorNode = new CalendarSelectorDecoratorNode(getActivity());

        calendarSelectorDecoratorLeftEdge =new CalendarSelectorDecoratorLeftEdge(getContext());
        calendarSelectorDecoratorRightEdge = new CalendarSelectorDecoratorRightEdge(getContext());
        calendarSelectorDecoratorSingle = new CalendarSelectorDecoratorSingle(getContext());
        calendarSelectorDecoratorRemover = new CalendarSelectorDecoratorRemover(getContext());

        calendarWidget = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        calendarWidget.setX(-UtilsDevice.dpToPx(getContext(),1));
        calendarWidget.setOnDateChangedListener(this);

        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), Calendar.MARCH, 5);
        calendar.set(1999, Calendar.JANUARY, 1);

        // Days before the fixed start or after the current moment cannot be selected.
        calendarWidget.state().edit().setMinimumDate(calendar.getTime())
                .setMaximumDate(new Date()).commit();
        // Opens on the month of the range's end. callDecorators runs before addDecorators, so the
        // decorators already hold the range when the widget first asks them.
        calendarWidget.setCurrentDate(toDate);
        callDecorators();
        calendarWidget.addDecorators(calendarSelectorDecoratorLeftEdge,
                calendarSelectorDecoratorNode, calendarSelectorDecoratorRightEdge,
                calendarSelectorDecoratorSingle);
    }

    public void setCancelOnClickListener(View.OnClickListener cancelOnClickListener) {
        this.cancelOnClickListener = cancelOnClickListener;
    }

    public void setDoneOnClickListener(View.OnClickListener doneOnClickListener) {
        this.doneOnClickListener = doneOnClickListener;
    }


    /**
     * Start of the chosen first day: the date is kept and the hour, minute and second are set to
     * zero.
     */
    public Calendar getFrom() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(fromDate.getDate());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal;
    }

    /**
     * With only one day tapped, toDate is still null, so the range is that single day; the result
     * is its last second, 23:59:59.
     */
    public Calendar getTo() {
        if (toDate == null) {
            toDate = fromDate;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(toDate.getDate());
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal;
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

        // First tap: the old range is dropped and only the start day is kept, which the single-day
        // decorator then marks.
        if (isNewRange) {
            fromDate = null;
            toDate = null;
            isNewRange = false;
            fromDate = date;
        } else {

            // Tapping the start day again is ignored, and the range stays open.
            if (fromDate.equals(date)) {
                return;
            }

            // The second tap closes the range, unless the length check below reopens it.
            isNewRange = true;
            toDate = date;

            boolean isChanged = false;

            // A tap earlier than the start swaps the two days, and isChanged records that the
            // tapped day is now fromDate.
            if (toDate.isBefore(fromDate)) {
                CalendarDay newCal = new CalendarDay(fromDate.getCalendar());
                fromDate = toDate;
                toDate = newCal;
                isChanged = true;
            }

            Calendar rangeDay = Calendar.getInstance();
            rangeDay.setTime(fromDate.getDate());
            // The last allowed day is the start plus 30 days, so a range covers at most 31 days
            // counting both ends; a range starting on day 1 can reach day 31 but not day 32.
            rangeDay.add(Calendar.DATE, MAX_RANGE_COUNT - 1);
            CalendarDay lastAllowedDay = CalendarDay.from(rangeDay);
            if (toDate.isAfter(lastAllowedDay)) {
                // If the range is too long, it collapses to the tapped day alone, whichever end
                // that day became. isNewRange stays false, so the next tap closes a range starting
                // from that day.
                isNewRange = false;
                if (isChanged) {
                    toDate = fromDate;
                } else {
                    fromDate = toDate;
                }
                // Each "7" in the max_day text becomes "31", the value of MAX_RANGE_COUNT.
                String text = widget.getContext().getResources().getString(R.string.max_day).replaceAll("7", "31");
                ViewController.getViewController().showToast(text);
            }
        }

        callDecorators();

    }

    /**
     * Every decorator reads the same two days; invalidateDecorators makes the widget ask each of
     * them again for every visible day.
     */
    private void callDecorators() {
        calendarSelectorDecoratorLeftEdge.setDate(fromDate, toDate);
        calendarSelectorDecoratorNode.setDate(fromDate, toDate);
        calendarSelectorDecoratorRightEdge.setDate(fromDate, toDate);
        calendarSelectorDecoratorSingle.setDate(fromDate, toDate);
        calendarSelectorDecoratorRemover.setDate(fromDate, toDate);
        calendarWidget.invalidateDecorators();
    }

    /**
     * Marks the days strictly between the two ends of a range longer than one day.
     */
    public class CalendarSelectorDecoratorNode implements DayViewDecorator {

        private CalendarDay startDay;
        private CalendarDay endDay;
        private Context context;

        public CalendarSelectorDecoratorNode(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return (startDay != null && (endDay != null)) && (!startDay.equals(endDay) && day.isAfter(startDay) && day.isBefore(endDay));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new TextAppearanceSpan(context, R.style.CalendarSelectedDate));
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.calendar_selector));
        }

        public void setDate(CalendarDay startDay, CalendarDay endDay) {
            this.startDay = startDay;
            this.endDay = endDay;
        }
    }

    /**
     * Marks fromDate with the left-edge background when the range spans more than one day.
     */
    public class CalendarSelectorDecoratorLeftEdge implements DayViewDecorator {

        private CalendarDay startDay;
        private CalendarDay endDay;
        private Context context;

        public CalendarSelectorDecoratorLeftEdge(Context context){
            this.context=context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return (startDay != null && (endDay != null)) &&(startDay.equals(day)&&!startDay.equals(endDay));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new TextAppearanceSpan(context, R.style.CalendarSelectedDate));
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.cal_el_left));
        }

        public void setDate(CalendarDay startDay, CalendarDay endDay) {
            this.startDay = startDay;
            this.endDay = endDay;
        }
    }

    /**
     * Marks toDate with the right-edge background when the range spans more than one day.
     */
    public class CalendarSelectorDecoratorRightEdge implements DayViewDecorator {

        private CalendarDay startDay;
        private CalendarDay endDay;
        private Context context;

        public CalendarSelectorDecoratorRightEdge(Context context){
            this.context=context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return (startDay != null && (endDay != null)) &&(endDay.equals(day)&&!startDay.equals(endDay));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new TextAppearanceSpan(context, R.style.CalendarSelectedDate));
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.cal_el_right));
        }

        public void setDate(CalendarDay startDay, CalendarDay endDay) {
            this.startDay = startDay;
            this.endDay = endDay;
        }
    }

    public class CalendarSelectorDecoratorRemover implements DayViewDecorator {

        private CalendarDay startDay;
        private CalendarDay endDay;
        private Context context;

        public CalendarSelectorDecoratorRemover(Context context){
            this.context=context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return (startDay != null && (endDay != null)) &&((!day.isAfter(startDay) || !day.isBefore(endDay))&&!startDay.equals(day)&&endDay.equals(day));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.calendar_selector));
        }

        public void setDate(CalendarDay startDay, CalendarDay endDay) {
            this.startDay = startDay;
            this.endDay = endDay;
        }
    }

    /**
     * Marks a lone selected day: the start before a second tap, or a range whose two ends are the
     * same day.
     */
    public class CalendarSelectorDecoratorSingle implements DayViewDecorator {

        private CalendarDay startDay;
        private CalendarDay endDay;
        private Context context;

        public CalendarSelectorDecoratorSingle(Context context){
            this.context=context;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return  (startDay != null&&(endDay==null) &&day.equals(startDay))||(startDay != null && (endDay != null)&&(day.equals(startDay)&&endDay.equals(startDay)));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new TextAppearanceSpan(context, R.style.CalendarSelectedDate));
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.edge_calendar_selector));
        }

        public void setDate(CalendarDay startDay, CalendarDay endDay) {
            this.startDay = startDay;
            this.endDay = endDay;
        }
    }
}
