// Stand-in for the date-and-time wheel picker of com.github.florent37:singledateandtimepicker (not
// served by the registry): it keeps the selected date between minDate and maxDate and tells its
// listeners when the date changes; the wheels themselves are not drawn.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {

    /** Told the shown text and the date whenever the selection changes. */
    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private Date minDate;
    private Date maxDate;
    private Date date = new Date();
    private boolean isAmPm;
    private SimpleDateFormat dayFormatter = new SimpleDateFormat("EEE d MMM", Locale.getDefault());

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    public Date getMinDate() {
        return minDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        setSelected(date);
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        setSelected(date);
    }

    public void setIsAmPm(boolean isAmPm) {
        this.isAmPm = isAmPm;
    }

    public void setDayFormatter(SimpleDateFormat dayFormatter) {
        this.dayFormatter = dayFormatter;
    }

    /** The selected date. */
    public Date getDate() {
        return date;
    }

    /** Selects the calendar's date, kept within the bounds, and tells the listeners. */
    public void selectDate(Calendar calendar) {
        setSelected(calendar.getTime());
        String displayed = dayFormatter.format(date) + " "
                + new SimpleDateFormat(isAmPm ? "h:mm a" : "H:mm", Locale.getDefault()).format(date);
        for (OnDateChangedListener listener : listeners) {
            listener.onDateChanged(displayed, date);
        }
    }

    private void setSelected(Date candidate) {
        Date selected = candidate;
        if (minDate != null && selected.before(minDate)) {
            selected = minDate;
        }
        if (maxDate != null && selected.after(maxDate)) {
            selected = maxDate;
        }
        date = selected;
    }
}
