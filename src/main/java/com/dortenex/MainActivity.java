/*
 * Converts a reading between percentage of span, a 4-20 mA signal and a process variable, using a
 * lower (LRV) and upper (URV) range value that the user types in. onCreate binds the views, loads
 * a banner ad and wires two listeners. The input spinner changes the hint on the value field. The
 * submit button calls blank_validate, parses the three numbers, checks the span with validate, and
 * then writes either the converted number or a warning. onStart adds focus listeners that swap
 * each field's background. Every conversion uses the mapping 0% = 4 mA and 100% = 20 mA.
 */
package com.dortenex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

    EditText edtx_lrv,edtx_urv;
    EditText edtx_input;
    Spinner spinner_input_type,spinner_output_type;
    TextView txt_output, txt_warning;
    Button btn_submit;

    /**
     * These labels are matched case-insensitively against the spinner item text. If a selection
     * matches none of them, no conversion branch runs, and submit leaves both output and warning
     * blank.
     */
    String PERCENTAGE = "Percentage";
    String MA = "4-20mA";
    String VALUE = "Process Variable";

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        hideKeyboard();

        edtx_lrv = findViewById(R.id.edtx_lrv);
        edtx_urv = findViewById(R.id.edtx_urv);
        edtx_input = findViewById(R.id.edtx_input);
        txt_output = findViewById(R.id.txt_output);
        txt_warning = findViewById(R.id.txt_warning);
        spinner_input_type = findViewById(R.id.spinner_input_type);
        spinner_output_type = findViewById(R.id.spinner_output_type);
        btn_submit = findViewById(R.id.btn_submit);
        mAdView = findViewById(R.id.adView);

        // Starts the output spinner on its second entry (index 1) rather than its first.
        spinner_output_type.setSelection(1);

        // Gives the three fields their unfocused look now, because the focus listeners that swap
        // between the two drawables are attached only later, in onStart.
        edtx_lrv.setBackgroundResource(R.drawable.custom_field_shape);
        edtx_urv.setBackgroundResource(R.drawable.custom_field_shape);
        edtx_input.setBackgroundResource(R.drawable.custom_field_shape);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        spinner_input_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only the hint follows the input spinner. The submit handler reads both spinners
                // again at press time, so the hint never affects which conversion runs.
                String selection_input = spinner_input_type.getSelectedItem().toString();

                if(selection_input.equalsIgnoreCase(PERCENTAGE))
                {
                    edtx_input.setHint("Enter Percentage");
                }

                else if(selection_input.equalsIgnoreCase(MA))
                {
                    edtx_input.setHint("Enter 4-20 mA");
                }

                else if(selection_input.equalsIgnoreCase(VALUE))
                {
                    edtx_input.setHint("Enter Process Variable");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both views are cleared before validation so that a result or warning from an
                // earlier press does not stay on screen next to a new toast or result.
                txt_output.setText("");
                txt_warning.setText("");

                if(blank_validate())
                {
                    hideKeyboard();

                    // blank_validate rejects only empty fields. Other text that is not a number,
                    // such as a lone "." or "-", makes Double.parseDouble throw
                    // NumberFormatException, which shows the warning.
                    Double input, lower, upper, range;
                    try {
                        input = Double.parseDouble(edtx_input.getText().toString());
                        lower = Double.parseDouble(edtx_lrv.getText().toString());
                        upper = Double.parseDouble(edtx_urv.getText().toString());
                        // This is the span URV minus LRV. Every branch checks it, even the
                        // identity conversions.
                        range = upper - lower;
                    } catch (NumberFormatException e) {
                        txt_warning.setText("WARNING! CHECK INPUT");
                        return;
                    }
                    String selection_input = spinner_input_type.getSelectedItem().toString();
                    String selection_output = spinner_output_type.getSelectedItem().toString();

                    //P to P
                    if(selection_input.equalsIgnoreCase(PERCENTAGE) && selection_output.equalsIgnoreCase(PERCENTAGE))
                    {
                        // An identity conversion echoes the input, but a span where URV is not
                        // above LRV still shows the warning.
                        if(validate(range))
                        {txt_output.setText(input + "");}
                        else
                        {txt_warning.setText("WARNING! CHECK INPUT");}
                    }

                    //P to mA
                    else if(selection_input.equalsIgnoreCase(PERCENTAGE) && selection_output.equalsIgnoreCase(MA))
                    {
                        // A 16 mA span over 100% gives 0.16 mA per percent, which is 1/6.25.
                        // Adding 25 puts 0% at 4 mA. For example, 50% gives (50 + 25) / 6.25 = 12
                        // mA. Nothing clamps the result, so 110% gives 21.6 mA.
                        if(validate(range))
                        {txt_output.setText(((input + 25)/6.25) + "");}
                        else
                        {txt_warning.setText("WARNING! CHECK INPUT");}
                    }

                    //P to PV
                    else if(selection_input.equalsIgnoreCase(PERCENTAGE) && selection_output.equalsIgnoreCase(VALUE))
                    {
                        // PV = LRV + span × fraction. With LRV 0, URV 200 and 25%, the result is 0
                        // + 200 × 0.25 = 50.
                        if(validate(range))
                        {txt_output.setText((lower + (range * (input/100))) + "");}
                        else
                        {txt_warning.setText("WARNING! CHECK INPUT");}
                    }


                    //mA to mA
                    else if(selection_input.equalsIgnoreCase(MA) && selection_output.equalsIgnoreCase(MA))
                    {
                        if(validate(range))
                        {txt_output.setText(input + "");}
                        else
                        {txt_warning.setText("WARNING! CHECK INPUT");}
                    }

                    //mA to P
                    else if(selection_input.equalsIgnoreCase(MA) && selection_output.equalsIgnoreCase(PERCENTAGE))
                    {
                        // This is the inverse of percent to mA. For example, 12 × 6.25 − 25 = 50%.
                        // A reading below 4 mA gives a negative percentage, which is not clamped.
                        if(validate(range))
                        {txt_output.setText(((input * 6.25) - 25) + "");}
                        else
                        {txt_warning.setText("WARNING! CHECK INPUT");}

                    }

                    //mA to PV
                    else if(selection_input.equalsIgnoreCase(MA) && selection_output.equalsIgnoreCase(VALUE))
                    {
                        // Converts mA to percent as in the branch above, then scales that onto the
                        // span. With LRV 100, URV 300 and 8 mA, 8 mA is 25%, so the result is 100
                        // + 200 × 0.25 = 150.
                        if(validate(range))
                        {txt_output.setText((lower + (range * (((input * 6.25) - 25)/100))) + "");}
                        else
                        {txt_warning.setText("WARNING! CHECK INPUT");}
                    }


                    //PV to PV
                    else if(selection_input.equalsIgnoreCase(VALUE) && selection_output.equalsIgnoreCase(VALUE))
                    {
                        if(validate(range))
                        {txt_output.setText(input + "");}
                        else
                        {txt_warning.setText("WARNING! CHECK INPUT");}
                    }

                    //PV to P
                    else if(selection_input.equalsIgnoreCase(VALUE) && selection_output.equalsIgnoreCase(PERCENTAGE))
                    {
                        if(validate(range))
                        {
                            // This division by range runs only after validate has accepted the
                            // span, so range is not zero or negative here. With LRV 50, URV 150
                            // and PV 75, the result is (25 / 100) × 100 = 25%.
                            Double percentage = ((input - lower)/range) * 100;
                            txt_output.setText(percentage + "");
                        }
                        else
                        {txt_warning.setText("WARNING! CHECK INPUT");}
                    }

                    //PV to mA
                    else if(selection_input.equalsIgnoreCase(VALUE) && selection_output.equalsIgnoreCase(MA))
                    {
                        if(validate(range))
                        {
                            // Adding 25 before dividing by 6.25 makes the LRV come out at 4 mA.
                            // With the same span, PV 75 gives (25 + 25) / 6.25 = 8 mA.
                            Double percentage = (((input - lower)/range) * 100) + 25;
                            txt_output.setText((percentage/6.25) + "");
                        }
                        else
                        {txt_warning.setText("WARNING! CHECK INPUT");}
                    }
                }
            }
        });
    }

    /**
     * Accepts the span only when URV is strictly greater than LRV. Rejecting zero protects the
     * PV-to-percent and PV-to-mA branches from dividing by zero. A negative span is also rejected,
     * for every conversion.
     */
    boolean validate(Double range)
    {
        boolean b = true;
        if(range <= 0)
        {
            b = false;
        }
        return b;
    }

    /**
     * Checks the fields in the order LRV, URV, value, and shows a toast for the first empty one
     * only. Returns true only when all three have text. Whether that text is a number is left to
     * the parsing step.
     */
    boolean blank_validate()
    {
        boolean b = false;

        if(TextUtils.isEmpty(edtx_lrv.getText().toString()))
        {
            Toast.makeText(getApplicationContext(), "LRV is Empty.", Toast.LENGTH_LONG).show();
        }

        else
        if(TextUtils.isEmpty(edtx_urv.getText().toString()))
        {
            Toast.makeText(getApplicationContext(), "URV is Empty.", Toast.LENGTH_LONG).show();
        }

        else
        if(TextUtils.isEmpty(edtx_input.getText().toString()))
        {
            Toast.makeText(getApplicationContext(), "Value is Empty.", Toast.LENGTH_LONG).show();
        }

        else
        {b = true;}

        return b;
    }

    /**
     * Asks the input method manager to close the soft keyboard for the window of the currently
     * focused view. It is called at the start of onCreate and after each press whose fields are
     * all filled.
     */
    public void hideKeyboard() {
        if (getApplicationContext() != null) {
            InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // only hide when some view has focus:
            View v = getCurrentFocus();
            if (null != v)
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    /**
     * The listeners are set here, so they are set again every time the activity starts. Each
     * setter replaces the field's previous listener rather than adding another one.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A field shows the focus drawable while it has focus and goes back to the plain drawable
        // from onCreate when it loses focus. The URV and value fields below use the same swap.
        edtx_lrv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if(hasfocus)
                {v.setBackgroundResource(R.drawable.custom_field_shape_focus);}

                else
                {v.setBackgroundResource(R.drawable.custom_field_shape);}
            }
        });

        edtx_urv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if(hasfocus)
                {v.setBackgroundResource(R.drawable.custom_field_shape_focus);}

                else
                {v.setBackgroundResource(R.drawable.custom_field_shape);}
            }
        });

        edtx_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if(hasfocus)
                {v.setBackgroundResource(R.drawable.custom_field_shape_focus);}

                else
                {v.setBackgroundResource(R.drawable.custom_field_shape);}
            }
        });
    }

}
