package com.amazon.tv.util;

import android.util.SparseArray;

import java.io.PrintWriter;

/**
 * Wraps a {@link PrintWriter} and automatically tacks on
 * an indent level to the front of any lines that are written.
 */
public class IndentingPrintWriter {

    private static final int DEFAULT_INDENT_SIZE = 2;

    /**
     * Indent strings keyed by width, built on first use and kept for the writer's lifetime.
     */
    private final SparseArray<String> mCachedIndentString = new SparseArray<String>();

    private final PrintWriter mWriter;
    private final int mIndentSize;

    private int mCurrentIndent;

    /**
     * indentSize is the step used by increaseIndent and deceaseIndent, not the starting indent,
     * which is 0.
     */
    public IndentingPrintWriter(PrintWriter writer, int indentSize) {
        mWriter     = writer;
        mIndentSize = indentSize;
    }

    public IndentingPrintWriter(PrintWriter writer) {
        this(writer, DEFAULT_INDENT_SIZE);
    }

    /**
     * Check the current indent size.
     *
     * @return current indent size
     */
    public int getCurrentIndentWidth() {
        return mCurrentIndent;
    }

    /**
     * Set the absolute width of the indent. (Negative values will be interpreted as 0)
     *
     * @param indentWidth indent size
     */
    public void setCurrentIndentWidth(final int indentWidth) {
        mCurrentIndent = Math.max(0, indentWidth);
    }

    /**
     * Increase the current indent level.
     */
    public void increaseIndent() {
        // No upper bound; each call adds mIndentSize spaces.
        mCurrentIndent += mIndentSize;
    }

    /**
     * Deceases the indent level. A decrease to less than 0 will result in an indent of 0.
     */
    public void deceaseIndent() {
        // Clamped at 0. With step 2, an indent of 3 becomes 1, then 0.
        mCurrentIndent = Math.max(0, mCurrentIndent - mIndentSize);
    }

    /**
     * Similar to {@link PrintWriter#println(Object)}, but will tack on indents at the current indent width.
     */
    public void println(final Object line) {
        // line must not be null, since toString is called on it directly. Width 0 skips the cache
        // entirely.
        String outputLine = mCurrentIndent > 0 ? getIndentString() + line.toString() : line.toString();
        mWriter.println(outputLine);
    }

    /**
     * Prints exception stack trace.
     *
     * @param exception exception to print stack trace from
     */
    public void printStackTrace(Exception exception) {
        exception.printStackTrace(mWriter);
    }

    /**
     * Called only for widths above 0. Builds that many spaces, e.g. width 4 gives four spaces, and
     * caches the result.
     */
    private String getIndentString() {
        String indentString = mCachedIndentString.get(mCurrentIndent);
        if (indentString == null) {
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < mCurrentIndent; i++) {
                builder.append(" ");
            }
            indentString = builder.toString();

            mCachedIndentString.put(mCurrentIndent, indentString);
        }
        return indentString;
    }

}
