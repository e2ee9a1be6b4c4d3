package com.amazon.ftv.ambient.ambientphotos.auth

import android.net.Uri

/**
 * Provides all the configurations
 * required to perform authentication and media upload
 */
data class RRAConfig(
        val photoUploadBaseUrl: Uri = Uri.parse("https://photo-upload.example/"),
        val tokenApiBaseUrl: Uri = Uri.parse("https://token-api.example/prod"),
        val alphaPhotoUploadUrl: Uri = Uri.parse("https://alpha-photo-upload.example/"),
        val betaPhotoUploadUrl: Uri = Uri.parse("https://beta-photo-upload.example/"),
        val gammaPhotoUploadUrl: Uri = Uri.parse("https://gamma-photo-upload.example/"),
        val alphaTokenApiUrl: Uri = Uri.parse("https://alpha-token-api.example/prod"),
        val betaTokenApiUrl: Uri = Uri.parse("https://beta-token-api.example/prod"),
        val gammaTokenApiUrl: Uri = Uri.parse("https://gamma-token-api.example/prod"),
        val euProdTokenApiUrl: Uri = Uri.parse("https://eu-prod-token-api.example/prod"),
        val euGammaTokenApiUrl: Uri = Uri.parse("https://eu-gamma-token-api.example/prod")
)
