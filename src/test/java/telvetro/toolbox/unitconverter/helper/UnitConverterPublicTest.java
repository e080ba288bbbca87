/*
 * Checks UnitConverterPublic's display formatting, digit entry and conversion formulas. Each test
 * walks a table of inputs and expected outputs and passes the case as the assertion message, so a
 * failure names the input that broke.
 */
package telvetro.toolbox.unitconverter.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input, format and formula rules the converter screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UnitConverterPublicTest {

    private final UnitConverterPublic mUCP = new UnitConverterPublic();

    @Test
    public void formatGroupsDigitsAndDropsZerosSignsOfZeroAndOddForms() {
        // Expected results show commas grouping thousands, rounding to seven decimals (0.123456789
        // to 0.1234568), a trailing point dropped, a zero result losing its minus sign, exponent
        // forms written out, and Infinity shown as ∞.
        String[][] cases = {{"1234567.5", "1,234,567.5"}, {"0.123456789", "0.1234568"}, {"12.", "12"},
                {"-0", "0"}, {"-0.0", "0"}, {"-0.00000001", "0"}, {"1.0E-5", "0.00001"}, {"-1234", "-1,234"},
                {"2.0E10", "20,000,000,000"}, {"Infinity", "∞"}, {"NaN", "NaN"}, {"-", "-"}};
        for (String[] c : cases)
            assertEquals(c[0], c[1], mUCP.formatChangeToDecimal(c[0], 101));
    }

    @Test
    public void addTextReplacesALoneZero() {
        // Typed text replaces a lone zero and keeps its minus sign, except that a point is
        // appended and a second zero leaves "0".
        String[][] cases = {{"0", "5", "5"}, {"-0", "5", "-5"}, {"0", "0.", "0."}, {"0", "0", "0"},
                {"-0", ".", "-0."}, {"12", "3", "123"}, {"1.0", "0", "1.00"}};
        for (String[] c : cases)
            assertEquals(c[0] + c[1], c[2], mUCP.addText(c[0], c[1]));
    }

    @Test
    public void temperatureFormulasBetweenAllScales() {
        // 100 °C in °C, °F, K, °R, and back from each
        double[] boiling = {100, 212, 373.15, 671.67};
        // All sixteen ordered scale pairs, identities included, must map boiling point to boiling
        // point.
        for (int in = 0; in < 4; in++)
            for (int out = 0; out < 4; out++)
                assertEquals(in + ">" + out, boiling[out], mUCP.calTemperatureResult(String.valueOf(boiling[in]), in, out), 1e-9);
    }

    @Test
    public void fuelFormulasInvertLitresPer100Km() {
        // 10 km/L = 10 L/100 km = 23.5214583 mpg (US) = 28.2480936 mpg (UK)
        double[] same = {10, 10, 23.52145833, 28.24809363};
        for (int in = 0; in < 4; in++)
            for (int out = 0; out < 4; out++)
                assertEquals(in + ">" + out, same[out], mUCP.calFuelResult(String.valueOf(same[in]), in, out), 1e-7);
        // Zero L/100 km must give infinity when inverted, not throw.
        assertEquals(Double.POSITIVE_INFINITY, mUCP.calFuelResult("0", 1, 0), 0);
    }

    /**
     * Three feet divided by 3.2808399 ft per metre is 0.9144 m, and times 39.3700787 in per metre
     * is 36 in.
     */
    @Test
    public void linearResultGoesThroughTheBaseUnit() {
        // 3 ft in inches: rates per metre are 3.2808399 ft and 39.3700787 in
        assertEquals(36, mUCP.calResult("3", 3.280839895013123, 39.37007874015748), 1e-9);
    }
}
