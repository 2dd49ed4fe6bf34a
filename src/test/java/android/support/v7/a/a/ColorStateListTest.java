/*
 * Checks the selector parsing and the array growth it relies on. One appcompat color resource is
 * parsed and queried by state, the append helper in c is called directly on full arrays, and a
 * layout resource is passed in to see the parse rejected. Robolectric supplies the resources of
 * the test application.
 */
package android.support.v7.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v7.appcompat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ColorStateListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources resources = app.getResources();

    /**
     * A selector of two black items: pressed and enabled with alpha 0.54, else 0.38.
     */
    @Test
    public void inflatesEachItemWithItsStatesAndScaledAlpha() throws Exception {
        ColorStateList colors = a.a(resources, resources.getXml(R.color.abc_hint_foreground_material_light), null);

        // Alpha 0.54 × 255 = 137.7, which rounds to 138 = 0x8A; the black RGB part stays zero.
        assertEquals(0x8A000000, colors.getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, 0));
        // With enabled but not pressed, the pressed item cannot match, so the 0.38 item applies:
        // 0.38 × 255 = 96.9, rounded to 97 = 0x61.
        assertEquals(0x61000000, colors.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        assertEquals(0x61000000, b.a(app, R.color.abc_hint_foreground_material_light).getDefaultColor());
    }

    /**
     * Selectors of more than 20 items rely on the arrays growing.
     */
    @Test
    public void appendGrowsAFullArrayAndKeepsItsElements() {
        // Size 2 fills the length-2 array, so it grows to 8 slots, and only the first three are
        // compared.
        int[] colors = c.a(new int[]{1, 2}, 2, 3);
        assertArrayEquals(new int[]{1, 2, 3}, Arrays.copyOf(colors, 3));
        // The generic overload builds the larger array from the component type int[], so the
        // result is still an int[][].
        int[][] states = c.a(new int[][]{{1}}, 1, new int[]{2});
        assertArrayEquals(new int[][]{{1}, {2}}, Arrays.copyOf(states, 2));
        // Size 3 in a length-8 array leaves room, so the very same array object must come back.
        assertSame(colors, c.a(colors, 3, 4));
    }

    @Test(expected = XmlPullParserException.class)
    public void refusesARootOtherThanSelector() throws Exception {
        a.a(resources, resources.getXml(com.mivitix.choquedeculturasounds.R.layout.button), null);
    }
}
