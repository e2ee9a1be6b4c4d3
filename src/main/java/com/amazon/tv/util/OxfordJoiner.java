package com.amazon.tv.util;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.tv.uilibrary.R;

import java.io.IOException;
import java.util.Iterator;

/**
 * Constructs a string by joining strings together in an Oxford list.
 */
public class OxfordJoiner {

    private final String mSeparator;
    private final String mDualTerminator;
    private final String mMultiTerminator;

    private OxfordJoiner(String separator, String dualTerminator, String multiTerminator) {
        mSeparator         = separator;
        mDualTerminator    = dualTerminator;
        mMultiTerminator   = multiTerminator;
    }

    /**
     * Creates and returns an OxfordJoiner based upon the provided terminator.
     *
     * @param terminator word joining the last two items, e.g. "or" or "and".
     *
     * @return an OxfordJoiner instance that joins a collection of strings with this terminator.
     */
    public static OxfordJoiner terminateWith(final String terminator) {
        // Example: terminateWith("and") gives separator ", ", dual terminator " and " and multi
        // terminator ", and ".
        String separator = ", ";
        String dualTerminator = " " + terminator + " ";
        String multiTerminator = separator + terminator + " ";

        return new OxfordJoiner(separator, dualTerminator, multiTerminator);
    }
    
    /*
     * Join list with the localized "or" terminators
     */
    public static OxfordJoiner orList(final Context context) {
    	Resources resources = context.getResources();
    	  
    	// Separator and terminators come from string resources, so each locale can supply its own
    	// punctuation and words.
    	return new OxfordJoiner(resources.getString(R.string.oxford_list_separator), 
	    	resources.getString(R.string.oxford_or_list_dual_terminator),
	    	resources.getString(R.string.oxford_or_list_terminator));    	
	}
    
    /*
     * Join list with the localized "and" terminators
     */
    public static OxfordJoiner andList(final Context context) {
    	Resources resources = context.getResources();
    	  
    	return new OxfordJoiner(resources.getString(R.string.oxford_list_separator), 
	    	resources.getString(R.string.oxford_and_list_dual_terminator),
	    	resources.getString(R.string.oxford_and_list_terminator));    
	}


    /**
     * Exactly like appendTo(Appendable, Iterator), except that it appends onto the
     * provided StringBuilder.
     *
     * @param builder Where the joined string is appended.
     * @param tokens a collection of strings to join.
     *
     * @return the provided StringBuilder after appending the joined string.
     */
    public StringBuilder appendTo(final StringBuilder builder, final Iterable<?> tokens) {
        // Converts the IOException of the Appendable overload into an AssertionError, so callers
        // need no checked handling.
        try {
            appendTo(builder, tokens.iterator());
            return builder;
        }
        catch (IOException e) {
            // Impossible, since StringBuilder does not throw IOException
            throw new AssertionError(e);
        }
    }

    /**
     * Appends one or more strings to the provided Appendable. Each token is joined by
     * a some separator, and the last two tokens are joined by some Oxford-style
     * terminator.
     *
     * @param <A> Appends a string to this Appendable
     * @param appendable Where the joined string is appended.
     * @param tokens iterator over a collection of strings to join.
     *
     * @return the provided Appendable after appending the joined string.
     * @throws IOException if the Appendable fails to append.
     */
    public <A extends Appendable> A appendTo(final A appendable, final Iterator<?> tokens) throws IOException {

        // Empty input appends nothing.
        if (!tokens.hasNext()) {
            return appendable;
        }

        // Tokens that are not CharSequences are converted with toString; a null token throws.
        final CharSequence first = toString(tokens.next());
        appendable.append(first);

        if (!tokens.hasNext()) {
            return appendable;
        }

        CharSequence second = toString(tokens.next());

        // Example: A, B with "and" gives "A and B".
        if (!tokens.hasNext()) { // just 2 tokens, join them with the dual terminator
            appendable.append(mDualTerminator);
            appendable.append(second);
            return appendable;
        }

        // Holds back one token each pass so the last can be joined with the multi terminator.
        // Example: A, B, C gives "A, B, and C".
        while (tokens.hasNext()) { // more than 2 tokens, append with the multi terminator
            appendable.append(mSeparator);
            appendable.append(second);
            second = toString(tokens.next());
        }

        appendable.append(mMultiTerminator);
        appendable.append(second);

        return appendable;
    }

    /**
     * Joins a collection of strings by the separators described in the class comment.
     *
     * @param tokens collection of strings.
     *
     * @return the original collection of strings joined in an Oxford style list.
     */
    public String join(final Iterable<?> tokens) {
        return appendTo(new StringBuilder(), tokens).toString();
    }

    /**
     * CharSequence tokens are appended as they are, without calling toString.
     */
    private CharSequence toString(final Object o) {
        return (o instanceof CharSequence) ? (CharSequence) o : o.toString();
    }

}
