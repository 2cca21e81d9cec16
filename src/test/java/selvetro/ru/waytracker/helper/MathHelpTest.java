package selvetro.ru.waytracker.helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MathHelpTest {

    @Test
    public void distanceAddsTheRiseToTheGroundDistance() {
        // 300 m north along a meridian, 400 m up.
        assertEquals(500, MathHelp.distance(53.0, 53.0 + 0.3 / 111.19493, 34.0, 34.0, 0, 400), 0.01);
    }
}
