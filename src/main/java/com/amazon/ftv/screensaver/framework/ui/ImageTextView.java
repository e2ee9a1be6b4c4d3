package com.amazon.ftv.screensaver.framework.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView extension which gives the ability to embed drawable icons in-line in a string of text.
 * <p>
 * In order to use the drawable icons, the custom tag [img src={resource name}] shall be used
 * within the text of the TextView or set through setText(CharSequence).
 * <p>
 * Example: "This is a test for [img src=test_image] icon"
 * <p>
 * Within the image tag, some additional attributes can also be passed in:
 * <ul>
 * <li>*src: resource name; must be included as part of the tag; the remaining attributes are optional and can be specified in any order.
 * If the value contains '/', only the part after the last '/' is used.</li>
 * <li>align: 'bottom' (default) or 'base'; base aligns the bottom of the icon with the text baseline, while bottom aligns it with the bottom of the line</li>
 * <li>colour: a colour name accepted by {@link Color#parseColor(String)}. If not set, current text colour will be used</li>
 * <li>size: any integer, in pixels; default size is the line height of the text.</li>
 * </ul>
 * For example: "test for [img src=check_mark size=50 align=base colour=red] icon"
 */
public class ImageTextView extends AppCompatTextView {
    private static final String TAG = "ImageTextView";
    /**
     * Matches "[img", then one or more " key=value" pairs each after exactly one space, then "]".
     * Keys are letters only; values only letters, digits, '/' and '_', so "#FF0000" colours or
     * negative sizes never form a tag and stay as plain text.
     */
    public static final String PATTERN = "\\[img( ([a-zA-Z]*)=([a-zA-Z0-9/_]*))+]";
    private static final String KEY_ALIGN = "align";
    private static final String KEY_COLOUR = "colour";
    private static final String KEY_SIZE = "size";
    private static final String KEY_SRC = "src";
    private static final String VALUE_ALIGN_BASE = "base";
    private static final String VALUE_ALIGN_BOTTOM = "bottom";
    private static final String DRAWABLE = "drawable";

    /**
     * Checks one attribute value; a false result is only logged and never drops the tag or the
     * value.
     */
    private interface AttributeVerifier {
        boolean verify(String value);
    }

    private static final Map<String, AttributeVerifier> ATTRIBUTE_VERIFIER_MAP;
    private static final Set<String> REQUIRED_ATTRIBUTES;

    static {
        REQUIRED_ATTRIBUTES = new HashSet<>();
        REQUIRED_ATTRIBUTES.add(KEY_SRC);
        ATTRIBUTE_VERIFIER_MAP = new HashMap<>();
        ATTRIBUTE_VERIFIER_MAP.put(KEY_SRC, value -> true);
        ATTRIBUTE_VERIFIER_MAP.put(KEY_ALIGN, value -> VALUE_ALIGN_BASE.equals(value) || VALUE_ALIGN_BOTTOM.equals(value));
        ATTRIBUTE_VERIFIER_MAP.put(KEY_COLOUR, value -> {
            if (value == null) {
                return false;
            }
            try {
                Color.parseColor(value);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        });
        ATTRIBUTE_VERIFIER_MAP.put(KEY_SIZE, value -> {
            if (value == null) {
                return false;
            }
            try {
                Integer.parseInt(value);
                return true;
            } catch (NumberFormatException nfe) {
                return false;
            }
        });
    }


    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        // Forces a spannable buffer whatever type the caller asks for, since ImageSpans can only
        // be attached to a Spannable.
        super.setText(getTextWithImages(getContext(), text), BufferType.SPANNABLE);
    }

    private Spannable getTextWithImages(Context context, CharSequence text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        addImages(context, spannable);
        return spannable;
    }

    /**
     * Puts an ImageSpan over the characters of every tag match whose drawable exists; the tag text
     * stays in the buffer but is drawn as the icon. Returns whether any span was set.
     */
    private boolean addImages(Context context, Spannable spannable) {
        Pattern refImg = Pattern.compile(PATTERN);
        boolean spanApplied = false;
        Matcher matcher = refImg.matcher(spannable);
        int start;
        int end;
        while (matcher.find()) {
            boolean canApplySpan = true;
            // check if icon was already there
            ImageSpan existingSpans[] =  spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
            // Spans wholly inside the match are removed so running this again on the same text
            // doesn't stack icons; a span reaching outside the match leaves this tag without a new
            // span.
            for (ImageSpan span : existingSpans) {
                if (spannable.getSpanStart(span) < matcher.start() || spannable.getSpanEnd(span) > matcher.end()) {
                    canApplySpan = false;
                    break;
                }
                spannable.removeSpan(span);
            }
            // prepare placeholder for Drawable
            start = matcher.start();
            end = matcher.end();
            // Strips the leading "[img " (5 chars) and the trailing "]": "[img src=a size=5]"
            // gives "src=a size=5".
            Map<String, String> attributes = extractAttributes(matcher.group(0).substring(5, matcher.group(0).length() - 1));
            ImageSpan imageSpan = canApplySpan ? makeImageSpan(context, attributes) : null;
            if (imageSpan != null) {
                spannable.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanApplied = true;
            }
        }
        return spanApplied;
    }

    /**
     * extractAttributes only logs bad size and colour values, so they arrive here unchanged; a value
     * its verifier rejects gives the default. Returns null when no drawable has the src name.
     */
    private ImageSpan makeImageSpan(Context context, Map<String, String> attributes) {
        // get resource id
        String src = attributes.get(KEY_SRC);
        if (src != null) {
            // Keeps the name after the last '/': "drawable/x" becomes "x".
            if (src.lastIndexOf('/') != -1) {
                src = src.substring(src.lastIndexOf('/') + 1);
            }
            src = src.trim();
        }
        src = src != null ? src.trim() : "";
        int id = context.getResources().getIdentifier(src, DRAWABLE, context.getPackageName());
        if (id == 0) {
            // No drawable by this name (or no src): no span, so the tag stays plain text.
            return null;
        }

        // The icon is a size by size square, by default one line height; a size value is raw
        // pixels.
        int size = getLineHeight();
        String value = attributes.get(KEY_SIZE);
        if (ATTRIBUTE_VERIFIER_MAP.get(KEY_SIZE).verify(value)) {
            size = Integer.parseInt(value);
        }

        // get colour
        int colour = getCurrentTextColor();
        value = attributes.get(KEY_COLOUR);
        if (ATTRIBUTE_VERIFIER_MAP.get(KEY_COLOUR).verify(value)) {
            colour = Color.parseColor(value);
        }

        // get the alignment
        String align = attributes.get(KEY_ALIGN);

        Drawable d = context.getResources().getDrawable(id);
        // MULTIPLY tints the drawable with the colour, by default the current text colour.
        d.setColorFilter(colour, PorterDuff.Mode.MULTIPLY);
        d.setBounds(0, 0, size, size);
        // Only "base" gives baseline alignment; any other or missing value gives bottom.
        return new ImageSpan(d,
                VALUE_ALIGN_BASE.equals(align) ? ImageSpan.ALIGN_BASELINE : ImageSpan.ALIGN_BOTTOM);
    }

    /**
     * Splits on single spaces, then on '='. Every pair is stored whatever verification says, and a
     * repeated key keeps its last value. A missing src is only logged.
     */
    private Map<String, String> extractAttributes(String attrString) {
        String[] parts = attrString.split(" ");
        Map<String, String> attributes = new HashMap<>();

        for (String part : parts) {
            String[] attrParts = part.split("=");

            String attrName = attrParts[0];
            // split drops a trailing empty piece, so "size=" gives one part and a null value.
            String value = attrParts.length > 1 ? attrParts[1] : null;

            AttributeVerifier verifier = ATTRIBUTE_VERIFIER_MAP.get(attrName);
            if (verifier == null) {
                Log.w(TAG, "Unknown attribute used when defining img tag: " + attrName);
            } else if (!verifier.verify(value)) {
                Log.w(TAG, "Improper value supplied for img tag: (" + attrName + "=" + value + ")");
            }
            attributes.put(attrName, value);
        }
        for (String attribute : REQUIRED_ATTRIBUTES) {
            if (!attributes.containsKey(attribute)) {
                Log.e(TAG, "Missing required attribute when defining img tag in text\n\ttag: " + attrString
                        + "\n\tmissing attribute: " + attribute);
            }
        }
        return attributes;
    }


}
