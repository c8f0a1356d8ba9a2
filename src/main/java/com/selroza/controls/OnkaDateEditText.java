/*
 * Turns an EditText into a date field: it cannot take focus, and tapping it opens a spinner-style
 * DatePickerDialog seeded from the calendar field. The dialog callback writes the picked date into
 * that calendar and shows it as dd/MM/yyyy, so the next dialog opens on the last choice and
 * getCalendar exposes it. Before the dialog is shown, fixSpinner uses reflection on API 24 only to
 * replace the picker's delegate with the spinner delegate when the theme asks for spinner mode but
 * another delegate is in use.
 */
package com.selroza.controls;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class OnkaDateEditText extends AppCompatEditText{

    /**
     * Serves both as the default read for the datePickerMode attribute and as the value compared
     * against it, so a theme with no mode set also leads to the swap.
     */
    private static final int MODE_SPINNER = 1;

    public OnkaDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this two-argument constructor is declared, so the view is created from layout XML
        // or with explicit attributes.
        initCalendar();
    }


    /**
     * Starts at the current moment and is updated by each picked date; its time of day is never
     * changed here.
     */
    Calendar calendar;
    void initCalendar()
    {
        // Without focus the keyboard does not open and the user cannot type, but clicks still
        // reach the listener set below.
        setFocusable(false);

        calendar = Calendar.getInstance();


        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored without
                // adjustment.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                // Locale.US keeps Latin digits whatever the device locale; day and month are
                // zero-padded to two digits.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                OnkaDateEditText.this.setText(sdf.format(calendar.getTime()));
            }

        };

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int theme;
                // Below Android 6.0 the AlertDialog theme constant is passed; from 6.0 on, the
                // Holo dialog style resource is passed instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    theme = AlertDialog.THEME_HOLO_DARK;
                } else {
                    theme = android.R.style.Theme_Holo_Dialog;
                }


                // The dialog opens on the calendar's current date, which is today until a date has
                // been picked.
                DatePickerDialog datePickerDialog=new DatePickerDialog(getContext(), theme, date, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.getDatePicker().setSpinnersShown(true);
                datePickerDialog.getDatePicker().setCalendarViewShown(false);

                // Runs before show so that any delegate swap is in place when the dialog first
                // appears.
                fixSpinner(datePickerDialog, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
    }

    public Calendar getCalendar()
    {
        return calendar;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void fixSpinner(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
        // Only Android 7.0 (API 24) gets the spinner delegate swapped in
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            try {
                // The framework's internal DatePicker styleable array and mode attribute index are
                // read by reflection to learn which mode the current theme requests.
                Class<?> clazz = Class.forName("com.android.internal.R$styleable");
                Field datePickerStyleableField = clazz.getField("DatePicker");
                int[] datePickerStyleable = (int[]) datePickerStyleableField.get(null);

                final TypedArray a = datePickerDialog.getContext().obtainStyledAttributes(null, datePickerStyleable,
                        android.R.attr.datePickerStyle, 0);

                Field datePickerModeStyleableField = clazz.getField("DatePicker_datePickerMode");
                final int datePickerModeStyleable = datePickerModeStyleableField.getInt(null);

                // The TypedArray is recycled as soon as the single value is read.
                final int mode = a.getInt(datePickerModeStyleable, MODE_SPINNER);
                a.recycle();

                if (mode == MODE_SPINNER) {
                    // If findField matches nothing it returns null, and the following get throws;
                    // the catch below turns that into a RuntimeException.
                    DatePicker datePicker = (DatePicker) findField(DatePickerDialog.class, DatePicker.class, "mDatePicker").get(datePickerDialog);
                    Class<?> delegateClass = Class.forName("android.widget.DatePicker$DatePickerDelegate");
                    Field delegateField = findField(DatePicker.class, delegateClass, "mDelegate");
                    Object delegate = delegateField.get(datePicker);
                    Class<?> spinnerDelegateClass = Class.forName("android.widget.DatePickerSpinnerDelegate");

                    // Skips the swap when the picker already uses the spinner delegate.
                    if (delegate.getClass() != spinnerDelegateClass) {
                        delegateField.set(datePicker, null); // throw out the existing delegate
                        datePicker.removeAllViews(); // remove the existing views

                        // create a new instance of the delegate
                        Constructor spinnerDelegateConstructor = spinnerDelegateClass.getDeclaredConstructor(DatePicker.class,
                                Context.class,
                                AttributeSet.class,
                                int.class,
                                int.class);
                        spinnerDelegateConstructor.setAccessible(true);
                        // Built with the dialog's context and the same datePickerStyle attribute
                        // the theme lookup above used.
                        delegate = spinnerDelegateConstructor.newInstance(datePicker, datePickerDialog.getContext(), null, android.R.attr.datePickerStyle, 0);
                        delegateField.set(datePicker, delegate); // set the new delegate

                        // Setting spinner values
                        datePicker.updateDate(year, month, dayOfMonth);
                        // The dialog is passed as the listener because DatePickerDialog implements
                        // OnDateChangedListener, which keeps its date in step with spinner
                        // changes.
                        datePicker.init(year, month, dayOfMonth, datePickerDialog);
                        datePicker.setCalendarViewShown(false);
                        datePicker.setSpinnersShown(true);
                    }
                }
            } catch (Exception e) {
                // On API 24, any reflection failure surfaces as an unchecked exception from the
                // click handler, before show is reached.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Looks up a field declared on objectClass itself by name; failing that, it takes the first
     * field of type fieldClass that getDeclaredFields returns. Either way the field is made
     * accessible, and null is returned when neither lookup succeeds. Inherited fields are not
     * searched.
     */
    private static Field findField(Class objectClass, Class fieldClass, String expectedName) {
        try {
            Field field = objectClass.getDeclaredField(expectedName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {} // ignore

        // search for it if it wasn't found under the expected ivar name
        for (Field searchField : objectClass.getDeclaredFields()) {
            if (searchField.getType() == fieldClass) {
                searchField.setAccessible(true);
                return searchField;
            }
        }
        return null;
    }
}
