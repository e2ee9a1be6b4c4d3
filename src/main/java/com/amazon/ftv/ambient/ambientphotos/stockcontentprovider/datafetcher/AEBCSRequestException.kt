/*
 * A plain Exception subclass that carries only a message, with no cause.
 */
package com.amazon.ftv.ambient.ambientphotos.stockcontentprovider.datafetcher

class AEBCSRequestException(message: String) : Exception(message)
