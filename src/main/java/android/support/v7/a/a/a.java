/*
 * Reads a color state list from an XML resource and builds a ColorStateList from it. The public
 * entry point skips to the first start tag and requires it to be selector. It then passes the
 * parser to inflate, which reads each item child one level below the selector. For each item,
 * inflate derives a color whose alpha is scaled by an optional alpha attribute, and a state set
 * made from the item's other attributes. These are stored in two index-aligned lists, which are
 * copied to arrays of exactly the item count before the ColorStateList is built.
 */
package android.support.v7.a.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class a {
    /**
     * Tokens before the first start tag are skipped. If the document ends first, it throws "No
     * start tag found", and a root tag other than selector throws with the parser position. The
     * theme may be null.
     */
    public static ColorStateList a(Resources r, XmlPullParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG || type == XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("selector")) {
                        return inflate(r, parser, attrs, theme);
                    }
                    throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
                }
                throw new XmlPullParserException("No start tag found");
            }
        }
    }

    private static ColorStateList inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        int innerStateCount;
        // Item tags are only read at depth selector+1, so nested tags are ignored. The loop ends
        // at the first END_TAG shallower than that, which is the selector's closing tag, or at the
        // end of the document.
        int depth = parser.getDepth() + 1;
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[20];
        // listSize is the number of items stored so far, and the next color and state set are
        // placed at that index in both lists.
        int listSize = 0;
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT) {
                break;
            }
            int innerDepth = parser.getDepth();
            if (innerDepth < depth && type == XmlPullParser.END_TAG) {
                break;
            } else if (type == XmlPullParser.START_TAG && innerDepth <= depth && parser.getName().equals("item")) {
                TypedArray a;
                float alphaMod;
                int i;
                int[] att = R.styleable.ColorStateListItem;
                // Without a theme, the attributes come only from Resources, so theme attribute
                // references in an item are not resolved.
                if (theme == null) {
                    a = r.obtainAttributes(attrs, att);
                } else {
                    a = theme.obtainStyledAttributes(attrs, att, 0, 0);
                }
                // An item with no color attribute gets Color.MAGENTA.
                int baseColor = a.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
                // android:alpha takes priority over the library's own alpha attribute, and with
                // neither set the multiplier is 1, so the color keeps its alpha.
                if (a.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                    alphaMod = a.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0f);
                } else if (a.hasValue(R.styleable.ColorStateListItem_alpha)) {
                    alphaMod = a.getFloat(R.styleable.ColorStateListItem_alpha, 1.0f);
                } else {
                    alphaMod = 1.0f;
                }
                // The TypedArray is recycled only after every value has been read from it.
                a.recycle();
                int numAttrs = attrs.getAttributeCount();
                int[] stateSpec = new int[numAttrs];
                innerStateCount = 0;
                for (i = 0; i < numAttrs; i++) {
                    int stateResId = attrs.getAttributeNameResource(i);
                    // android:color, android:alpha and R.attr.alpha are skipped; every other
                    // attribute becomes a state, kept as its id when true and negated when false.
                    if (!(stateResId == android.R.attr.color || stateResId == android.R.attr.alpha || stateResId == R.attr.alpha)) {
                        if (!attrs.getAttributeBooleanValue(i, false)) {
                            stateResId = -stateResId;
                        }
                        stateSpec[innerStateCount++] = stateResId;
                    }
                }
                // Only the first innerStateCount slots were filled, so the array is cut to that
                // length. An item with no state attributes ends up with an empty set, which
                // matches any state.
                stateSpec = StateSet.trimStateSet(stateSpec, innerStateCount);
                // Only the alpha channel changes: a base alpha of 200 with alphaMod 0.5 gives
                // round(100.0) = 100, and the RGB channels stay the same.
                colorList = c.a(colorList, listSize, ColorUtils.setAlphaComponent(baseColor, Math.round(Color.alpha(baseColor) * alphaMod)));
                stateSpecList = c.a(stateSpecList, listSize, stateSpec);
                listSize++;
            }
        }
        // Items keep their document order, and ColorStateList uses the first spec that matches, so
        // a catch-all item must come last. With no items, both arrays are empty.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
