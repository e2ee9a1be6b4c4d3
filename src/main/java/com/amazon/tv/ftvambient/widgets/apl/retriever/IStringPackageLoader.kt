/*
 * Marks a content retriever that fetches APL import packages as raw strings, which
 * DiskPackageLoader then parses.
 */
package com.amazon.tv.ftvambient.widgets.apl.retriever

import com.amazon.apl.android.Content
import com.amazon.apl.android.dependencies.IContentRetriever

interface IStringPackageLoader : IContentRetriever<Content.ImportRequest, String>
