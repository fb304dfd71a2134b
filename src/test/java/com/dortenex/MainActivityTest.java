/*
 * Launches MainActivity under Robolectric through its real launch path, then checks the conversion
 * screen from outside. The tests cover the spinner entries, the hint each input type sets, and
 * results for every input and output pair. They also cover the warning and empty-field toasts, the
 * field background shapes and hiding the keyboard on submit. Each test gets a fresh activity from
 * launch, and submit sets both range fields, the value and both spinners before clicking.
 */
package com.dortenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    /** Starts the app as the launcher does: through the manifest's MAIN/LAUNCHER entry. */
    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Asserting the resolved component checks that the manifest names MainActivity as the
        // launcher; setup() then carries the activity through to resumed, so views and initial
        // focus exist before any test runs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.dortenex");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void screenOpensWithTypesAndFieldShapes() {
        // Both spinners list the same three entries in the same order, so positions 0, 1 and 2
        // serve as the type codes used by submit and the conversion cases.
        for (Spinner spinner : new Spinner[] {activity.spinner_input_type, activity.spinner_output_type}) {
            assertEquals(3, spinner.getCount());
            assertEquals("Percentage", spinner.getItemAtPosition(0));
            assertEquals("4-20mA", spinner.getItemAtPosition(1));
            assertEquals("Process Variable", spinner.getItemAtPosition(2));
        }
        assertEquals("4-20mA", activity.spinner_output_type.getSelectedItem());
        // The first field takes the focus as the screen opens; the others keep the plain shape.
        assertTrue(activity.edtx_lrv.hasFocus());
        assertShape(R.drawable.custom_field_shape_focus, activity.edtx_lrv);
        assertShape(R.drawable.custom_field_shape, activity.edtx_urv, activity.edtx_input);
    }

    @Test
    public void inputTypeSetsValueHint() {
        String[] hints = {"Enter Percentage", "Enter 4-20 mA", "Enter Process Variable"};
        for (int type : new int[] {2, 1, 0}) {
            activity.spinner_input_type.setSelection(type);
            // Spinner delivers selection callbacks by posting them rather than calling them at
            // once, so the main looper is idled before the hint is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(hints[type], activity.edtx_input.getHint().toString());
        }
    }

    @Test
    public void submitConvertsBetweenEveryPairOfTypes() {
        // LRV 50, URV 150: 20 % = 7.2 mA = 70; 8 mA = 25 % = 75.
        String[][] cases = {
                {"0", "0", "20", "20.0"}, {"0", "1", "20", "7.2"}, {"0", "2", "20", "70.0"},
                {"1", "0", "8", "25.0"}, {"1", "1", "8", "8.0"}, {"1", "2", "8", "75.0"},
                {"2", "0", "75", "25.0"}, {"2", "1", "75", "8.0"}, {"2", "2", "75", "75.0"},
        };
        // The expected texts follow percentage = (value − LRV) / (URV − LRV) × 100 and mA = 4 + 16
        // × percentage / 100; for example 20 % gives 4 + 3.2 = 7.2 mA, and 8 mA gives 4 / 16 = 25
        // %.
        for (String[] c : cases) {
            submit("50", "150", Integer.parseInt(c[0]), c[2], Integer.parseInt(c[1]));
            assertEquals(c[0] + " to " + c[1], c[3], activity.txt_output.getText().toString());
            // All cases run on one activity, so this check also shows each valid submit leaves the
            // warning empty.
            assertEquals("", activity.txt_warning.getText().toString());
        }
    }

    @Test
    public void spanNotAboveLrvWarnsAndClearsEarlierResult() {
        submit("50", "150", 2, "75", 0);
        assertEquals("25.0", activity.txt_output.getText().toString());

        // URV equal to LRV gives a zero span; the result 25.0 from the previous submit must be
        // blanked, so no old result stays beside the warning.
        submit("50", "50", 2, "75", 0);
        assertEquals("WARNING! CHECK INPUT", activity.txt_warning.getText().toString());
        assertEquals("", activity.txt_output.getText().toString());

        // The numeric keyboard lets a lone "." or "-" through; it is no number and warns too.
        submit("50", "150", 2, ".", 0);
        assertEquals("WARNING! CHECK INPUT", activity.txt_warning.getText().toString());
    }

    @Test
    public void firstBlankFieldIsNamedAndNothingIsComputed() {
        // Each row fills one more field than the row before, so the toast must name the first
        // blank field in the order LRV, URV, Value.
        String[][] cases = {{"", "", "", "LRV is Empty."}, {"50", "", "", "URV is Empty."}, {"50", "150", "", "Value is Empty."}};
        for (String[] c : cases) {
            submit(c[0], c[1], 0, c[2], 1);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertEquals("", activity.txt_output.getText().toString());
        }
    }

    @Test
    public void fieldTakesFocusShapeOnlyWhileFocused() {
        // requestFocus must succeed for the shape checks to mean anything; LRV, which held focus
        // since launch, must go back to the plain shape.
        assertTrue(activity.edtx_urv.requestFocus());
        assertShape(R.drawable.custom_field_shape_focus, activity.edtx_urv);
        assertShape(R.drawable.custom_field_shape, activity.edtx_lrv);
    }

    @Test
    public void submitHidesSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.edtx_input, 0);
        // Setting the current focus by hand gives the activity a focused view, as it would have
        // while the user types.
        shadowOf(activity).setCurrentFocus(activity.edtx_input);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        submit("50", "150", 0, "20", 1);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    private void submit(String lrv, String urv, int inputType, String value, int outputType) {
        activity.edtx_lrv.setText(lrv);
        activity.edtx_urv.setText(urv);
        activity.edtx_input.setText(value);
        activity.spinner_input_type.setSelection(inputType);
        activity.spinner_output_type.setSelection(outputType);
        // The click comes last, after all five inputs are set.
        activity.btn_submit.performClick();
    }

    private static void assertShape(int shape, View... fields) {
        for (View field : fields) {
            // The check compares the drawable resource each background was created from, telling
            // the focus shape from the plain one by resource id.
            assertEquals(shape, shadowOf(field.getBackground()).getCreatedFromResId());
        }
    }
}
