package com.amazon.multimodal.sharedutils.contentresolver

/**
 * Specialization of [IContentResolverDataHandler] that returns void.
 */
interface IContentResolverVoidDataHandler : IContentResolverDataHandler<Void>
