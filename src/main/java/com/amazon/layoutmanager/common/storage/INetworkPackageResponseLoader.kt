package com.amazon.layoutmanager.common.storage

import com.amazon.apl.android.Content.ImportRequest
import com.amazon.apl.android.dependencies.IContentRetriever
import com.amazon.layoutmanager.common.storage.NetworkPackageLoader.NetworkPackageResponse

/**
 * A [IContentRetriever] for retrieving [NetworkPackageResponse]s given a [ImportRequest].
 */
interface INetworkPackageResponseLoader : IContentRetriever<ImportRequest, NetworkPackageResponse>
