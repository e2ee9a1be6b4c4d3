/*
 * Defines string constants that are named as metric names, grouped into two nested singleton
 * objects, Minerva and OpsMetricsForBiMetrics, inside an otherwise empty class. Callers reach a
 * value as HomeMinervaMetricConstants.Minerva.NAME or
 * HomeMinervaMetricConstants.OpsMetricsForBiMetrics.NAME without creating an instance. Every
 * member is a const val String, so there is no shared state, no initialisation order and nothing
 * to call. What callers receive is the text each constant holds, not its Kotlin name.
 */
package com.amazon.multimodal.sharedutils.minerva.home.utils

/**
 * The class declares no properties or functions of its own, so an instance of it carries nothing.
 * All use goes through the nested objects, which Kotlin creates once, on first access.
 */
class HomeMinervaMetricConstants {
    /**
     * Each member is const val, so its value is copied into every use site when that code is
     * built. Editing a string here therefore reaches only callers rebuilt against it. Renaming a
     * constant changes source references but leaves the text callers pass on unchanged. A new
     * constant that reuses an existing string cannot be told apart from it by whatever reads the
     * value.
     */
    object Minerva {
        const val HESTIA_POTENTIAL_GHOST_TOUCH_DOWN_METRIC_NAME = "HestiaPotentialGhostTouchDown"
        const val HESTIA_POTENTIAL_GHOST_TOUCH_UP_METRIC_NAME = "HestiaPotentialGhostTouchUp"
        const val TOUCH_DOWN_COUNT_METRIC_NAME = "TouchDownCount"
        const val TOUCH_UP_COUNT_METRIC_NAME = "TouchUpCount"
        /**
         * Names and values differ here. TOUCH_DOWN_DURATION_WITHIN_FIVE_SECONDS_METRIC_NAME holds
         * "DurationBetweenTwoTouchDown", which has no five-second part, so searching recorded data
         * by the constant's name will not find it; search by the string.
         */
        const val TOUCH_DOWN_DURATION_WITHIN_FIVE_SECONDS_METRIC_NAME = "DurationBetweenTwoTouchDown"
        const val TOUCH_UP_DURATION_WITHIN_FIVE_SECONDS_METRIC_NAME = "DurationBetweenTwoTouchUp"
        const val TOUCH_UP_AFTER_DOWN_DURATION_METRIC_NAME = "DurationBetweenDownAndUp"
        const val ERROR_RENDERING_APL = "ErrorRenderingAPL"

        /**
         * Values in this object are PascalCase strings, except the FIRST/ANY/SECOND group and
         * PHOTO_FORWARD_STATE. A string that differs only in letter case is a different string, so
         * match the form the reading code expects.
         */
        const val TIME_TO_SUMMARY_SCREEN = "TimeToSummaryScreen"
        const val TIME_TO_GREETING = "TimeToGreet"
        const val PAGE_IN_AND_OUT_SUCCESS_CALL = "PageInAndOutSuccessCall"
        const val PAGE_IN_AND_OUT_AUTHENTICATION_ERROR = "PageInAndOutAuthenticationError"
        const val PAGE_IN_AND_OUT_EXCEPTION_ERROR = "PageInAndOutExceptionError"
        const val PAGE_IN_AND_OUT_MALFORMED_ERROR = "PageInAndOutMalformedError"
        const val PAGE_IN_AND_OUT_NOT_CONNECTED_ERROR = "PageInAndOutNotConnectedError"

        const val SUMMARY_PAGE_FAILURE = "SummaryPageFailure"
        const val COMPOSITION_PAGER_INITIALIZATION_FAILED = "CompositionPagerInitializationFailed"
        const val SHORT_GREETING_SHOWN = "ShortGreetingShown"
        const val FULL_GREETING_SHOWN = "FullGreetingShown"
        const val SET_AVATAR = "SetAvatar"
        const val DEFAULT_AVATAR = "DefaultAvatar"

        const val GREY_BACKGROUND_SHOWN = "GreyBackgroundShown"

        /**
         * The five SIM constants are two receiver entries and three connection-failure entries,
         * and each holds its own distinct string. Anything that separates the failure cases relies
         * on those three strings staying different.
         */
        const val SIM_BROADCAST_RECEIVER_CONNECTIVITY_CHANGED = "SimBroadcastReceiverConnectivityChanged"
        const val SIM_BROADCAST_RECEIVER_NOTIFICATION_INDICATOR = "SimBroadcastReceiverNotificationIndicator"
        const val SIM_CONNECTION_FAILED_SETTINGS_CHANGED = "SimConnectionFailedSettingsChanged"
        const val SIM_CONNECTION_FAILED_DATA_EXPIRED = "SimConnectionFailedDataExpired"
        const val SIM_CONNECTION_FAILED_USER_EVENT = "SimConnectionFailedUserEvent"

        const val NEXT_BACKGROUND_FAILURE = "NextBackgroundFailure"

        const val NEXT_BACKGROUND_SUCCESS = "NextBackgroundSuccess"

        const val INVALID_PAGE_COMPONENT = "InvalidPageComponent"

        const val NO_VALID_PAGES = "NoValidPages"
        const val BACKGROUND_VIEW_MISSING = "BackgroundViewMissing"
        const val ON_LOW_MEMORY = "OnLowMemory"
        const val BANNER_TAP_DEFAULT = "BannerTapDefault"
        const val BANNER_TAP_DEEP_LINKING_URL = "BannerTapDeepLinkingUrl"
        const val APL_CONTROLLER_OFF_MAIN_THREAD_FAILURE = "APLControllerOffMainThreadFailure"
        const val APL_CONTROLLER_DOCUMENT_DESTROYED_FAILURE =
            "APLControllerDocumentDestroyedFailure"

        // data stores
        // Disk datastore GET failure
        const val DISK_DATASTORE_GET_FAILURE = "DiskDataStoreGetFailure"

        // Disk datastore PUT failure
        const val DISK_DATASTORE_PUT_FAILURE = "DiskDataStorePutFailure"

        // HSCL metrics
        const val HSCL_CIPHER_FAILURE = "HSCLCipherFailure"
        const val HSCL_CACHE_READ_EXCEPTION = "HSCLCacheReadException"
        const val HSCL_CACHE_WRITE_EXCEPTION = "HSCLCacheWriteException"
        const val HSCL_DISK_CACHE_FAILURE = "HSCLDiskCacheFailure"
        /**
         * Unlike the other HSCL constants, this value has no HSCL prefix and holds just
         * "DataExpiredSuccess". Anything that matches on the HSCL prefix will not pick it up.
         */
        const val HSCL_DATA_EXPIRED_SUCCESS = "DataExpiredSuccess"

        const val DISK_DATA_STORE_FAILURE = "DiskDataStoreFailure"

        /**
         * In this group, names and values are both upper snake case, so each value equals its
         * constant name; for example, FIRST_TWO_SUCCESS holds "FIRST_TWO_SUCCESS". The outcomes
         * come as SUCCESS/FAILED pairs, six pairs in all.
         */
        const val FIRST_TWO_SUCCESS = "FIRST_TWO_SUCCESS"
        const val FIRST_TWO_FAILED = "FIRST_TWO_FAILED"
        const val ANY_TWO_SUCCESS = "ANY_TWO_SUCCESS"
        const val ANY_TWO_FAILED = "ANY_TWO_FAILED"
        const val FIRST_OR_SECOND_AND_ANY_TWO_SUCCESS = "FIRST_OR_SECOND_AND_ANY_TWO_SUCCESS"
        const val FIRST_OR_SECOND_AND_ANY_TWO_FAILED = "FIRST_OR_SECOND_AND_ANY_TWO_FAILED"
        const val ANY_SUCCESS = "ANY_SUCCESS"
        const val ANY_FAILED = "ANY_FAILED"
        const val FIRST_SUCCESS = "FIRST_SUCCESS"
        const val FIRST_FAILED = "FIRST_FAILED"
        const val SECOND_SUCCESS = "SECOND_SUCCESS"
        const val SECOND_FAILED = "SECOND_FAILED"

        // Background Service Client
        const val BACKGROUND_SERVICE_CLIENT_CONNECTED = "BackgroundServiceClientConnected"
        const val BACKGROUND_SERVICE_CLIENT_DISCONNECTED = "BackgroundServiceClientDisconnected"
        const val BACKGROUND_SERVICE_CLIENT_BIND_NEW = "BackgroundServiceClientBindNew"
        /**
         * Several values here add a word that their names lack. BACKGROUND_IMAGE_SERVICE_ON_CREATE
         * holds "BackgroundImageServiceOnCreateCount", STUCK_ON_CARD holds "StuckOnCardDuration"
         * and CARD_SKIPPED holds "CardSkippedRate".
         */
        const val BACKGROUND_IMAGE_SERVICE_ON_CREATE = "BackgroundImageServiceOnCreateCount"
        /**
         * This value starts with a lower-case letter, "inPhotoForwardMode", and is the only one in
         * this object written that way.
         */
        const val PHOTO_FORWARD_STATE = "inPhotoForwardMode"
        const val PRIME_PHOTO_BACKGROUND_SOURCE_REQUEST = "PrimePhotoBackgroundSourceRequest"
        const val PRIME_PHOTO_BACKGROUND_SOURCE_SUCCESS = "PrimePhotoBackgroundSourceSuccess"
        const val PRIME_PHOTO_BACKGROUND_SOURCE_PUBLISHER_UPDATE =
            "PrimePhotoBackgroundSourcePublisherUpdate"
        const val VALID_SUMMARY_PAGE = "ValidSummaryPage"
        const val STUCK_ON_CARD = "StuckOnCardDuration"
        const val CARD_SKIPPED = "CardSkippedRate"
        const val STUCK_ON_LATENCY_SCREEN = "StuckOnLatencyScreen"
        const val PERSON_IDENTIFIED = "PersonIdentified"
        const val MODEL_CREATION_FAILURE = "ModelCreationFailure"
        const val FACE_ID_CHANGE_TOTAL = "FaceIdChangeTotal"
        const val DENSE_PAGE_MISSING = "DensePageMissing"
        const val BAD_CONFIGURATION = "BadConfiguration"
        const val EXPIRED_COMPOSITION_IN_FOCUS = "ExpiredCompositionInFocus"
        const val BANDWIDTH_LIMIT_CHECK_ERROR_COUNT = "BandwidthLimitCheckErrorCount"
        const val BYTES_CAP_REACHED_COUNT = "BytesCapReachedCount"
        const val VIDEOS_CAP_REACHED_COUNT = "VideosCapReachedCount"
        const val VIDEO_ERROR_COUNT = "VideoErrorCount"
        const val VIDEOS_PLAYED_COUNT = "VideosPlayedCount"
        const val HTTP_REQUEST_DOWNLOADED_BYTES = "HttpRequestDownloadedBytes"
        const val HTTP_REQUEST_LARGE_DOWNLOADED_BYTES = "HttpRequestLargeDownloadedBytes"
        const val TIME_PLAYING_VIDEO = "TimePlayingVideo"

        /**
         * The image and composition cache groups use the same five suffixes. Each value is the
         * cache prefix plus HitCount, MissCount, WriteBytes, GetLatency or PutLatency; for
         * example, "ImageCache" + "GetLatency" gives "ImageCacheGetLatency".
         */
        const val IMAGE_CACHE_HIT_COUNT = "ImageCacheHitCount"
        const val IMAGE_CACHE_MISS_COUNT = "ImageCacheMissCount"
        const val IMAGE_CACHE_WRITE_BYTES = "ImageCacheWriteBytes"
        const val IMAGE_CACHE_GET_LATENCY = "ImageCacheGetLatency"
        const val IMAGE_CACHE_PUT_LATENCY = "ImageCachePutLatency"
        const val COMPOSITION_CACHE_HIT_COUNT = "CompositionCacheHitCount"
        const val COMPOSITION_CACHE_MISS_COUNT = "CompositionCacheMissCount"
        const val COMPOSITION_CACHE_WRITE_BYTES = "CompositionCacheWriteBytes"
        const val COMPOSITION_CACHE_GET_LATENCY = "CompositionCacheGetLatency"
        const val COMPOSITION_CACHE_PUT_LATENCY = "CompositionCachePutLatency"

        /**
         * These six constants share the Total suffix. FACE_ID_CHANGE_TOTAL and
         * WALLPAPER_CHANGE_TOTAL use the same suffix but sit elsewhere in this object, so grouping
         * by position alone misses them.
         */
        const val FREETIME_CHANGE_TOTAL = "FreeTimeChangeTotal"
        const val HOME_COLD_START_TOTAL = "HomeColdStartTotal"
        const val HOME_CONTENT_CHANGE_TOTAL = "HomeContentChangeTotal"
        const val LANGUAGE_CHANGE_TOTAL = "LanguageChangeTotal"
        const val RESTRICT_ACCESS_CHANGE_TOTAL = "RestrictAccessChangeTotal"
        const val WAKE_WORD_CHANGE_TOTAL = "WakeWordChangeTotal"

        const val CALENDAR_DATASOURCE_TIME_SINCE_LAST_FETCH =
            "CalendarDataSourceTimeSinceLastFetch"
        const val WEATHER_DATASOURCE_TIME_SINCE_LAST_FETCH = "WeatherDataSourceTimeSinceLastFetch"

        /**
         * Each of the five stuck constants begins with Stuck and ends with State. Each stage named
         * in between has its own string, so adding a stage means adding a new distinct value here.
         */
        const val STUCK_RECEIVED_MIN_DOCUMENTS_AND_DATA_STATE =
            "StuckReceivedMinDocumentsAndDataState"
        const val STUCK_RECEIVED_COMPOSITION_STATE = "StuckReceivedCompositionState"
        const val STUCK_SENT_HOMESTARTED_EVENT_STATE = "StuckSentHomeStartedEventState"
        const val STUCK_RENDERED_NEW_COMPOSITION_STATE = "StuckRenderedNewCompositionState"
        const val STUCK_COMPOSITION_EXPIRED_STATE = "StuckCompositionExpiredState"
        const val DEVICE_ID = "DeviceId"
        const val PLATFORM = "Platform"
        const val COUNTRY_OF_RESIDENCE = "CountryOfResidence"

        const val DIRECTIVE_TO_FETCH_LATENCY = "DirectiveToFetchLatency"
        const val OVERSIZE_IMAGES = "OverSizeImages"
        const val LARGE_DIMENSION_IMAGES = "LargeDimensionImages"
        const val PHOTO_DOWNLOADED_BYTES = "PhotoDownloadedBytes"
        const val PHOTO_LARGE_DOWNLOADED_BYTES = "PhotoLargeDownloadedBytes"

        // Activity lifecycle metrics.
        const val ACTIVITY_ON_CREATE_DURATION = "ActivityOnCreateDuration"
        const val ACTIVITY_ON_START_DURATION = "ActivityOnStartDuration"
        const val ACTIVITY_ON_RESUME_DURATION = "ActivityOnResumeDuration"
        const val ACTIVITY_ON_DESTROY_DURATION = "ActivityOnDestroyDuration"
        const val ACTIVITY_ON_PAUSE_DURATION = "ActivityOnPauseDuration"
        const val ACTIVITY_HOT_START = "ActivityHotStart"
        const val ACTIVITY_WARM_START = "ActivityWarmStart"
        const val ACTIVITY_COLD_START = "ActivityColdStart"

        const val DREAM_CLOCK_COLD_START_LATENCY = "DreamClockColdStartLatency"
        const val WALLPAPER_CHANGE_TOTAL = "WallPagerChangeTotal"
        const val CLOCK_DISPLAY_COLD_START_LATENCY = "ClockDisplayColdStartLatency"
        const val CLOCK_DISPLAY_WARM_START_LATENCY = "ClockDisplayWarmStartLatency"
        const val DEADLOCK = "Deadlock"

        /**
         * There are seven indicator-press constants, each ending in Pressed.
         * WEATHER_AND_MESSAGE_INDICATOR_PRESSED is a string of its own and is not built from
         * MESSAGE_INDICATOR_PRESSED.
         */
        const val FTV_INDICATOR_PRESSED = "FTVIndicatorPressed"
        const val PRESENCE_INDICATOR_PRESSED = "PresenceIndicatorPressed"
        const val WIFI_INDICATOR_PRESSED = "WifiIndicatorPressed"
        const val MESSAGE_INDICATOR_PRESSED = "MessageIndicatorPressed"
        const val WEATHER_AND_MESSAGE_INDICATOR_PRESSED = "WeatherAndMessageIndicatorPressed"
        const val AVATAR_INDICATOR_PRESSED = "AvatarIndicatorPressed"
        const val NOTIFICATION_INDICATOR_PRESSED = "NotificationIndicatorPressed"

        const val AVATAR_WITHOUT_GREETING_SHOWN = "AvatarWithoutGreetingShown"
        /**
         * The ARL group repeats the five cache suffixes used by the image and composition groups
         * above. It adds two miss entries, one holding Http and one holding NonHttp in its string.
         */
        const val ARL_NON_HTTP_CACHE_MISS = "ArlNonHttpCacheMiss"
        const val ARL_HTTP_CACHE_MISS = "ArlHttpCacheMiss"
        const val ARL_CACHE_WRITE_BYTES = "ArlCacheWriteBytes"
        const val ARL_CACHE_HIT_COUNT = "ArlCacheHitCount"
        const val ARL_CACHE_MISS_COUNT = "ArlCacheMissCount"
        const val ARL_CACHE_GET_LATENCY = "ArlCacheGetLatency"
        const val ARL_CACHE_PUT_LATENCY = "ArlCachePutLatency"

        // Household Inbox metrics
        const val HOUSEHOLD_INBOX_FETCH_EVENT = "HouseholdInboxFetchEvent"
        const val HOUSEHOLD_INBOX_PAYLOAD_RECEIVED = "HouseholdInboxPayloadReceived"
        const val HOUSEHOLD_INBOX_ERROR = "HouseholdInboxError"

        /**
         * The weather request constants share one prefix and differ only by suffix: none,
         * Attempts, Success and Time.
         */
        const val ALEXA_TIPS_LAMBDA_REQUEST = "AlexaTipsLambdaRequest"
        const val ALEXA_WEATHER_REQUEST = "AlexaWeatherRequest"
        const val ALEXA_WEATHER_REQUEST_ATTEMPTS = "AlexaWeatherRequestAttempts"
        const val ALEXA_WEATHER_REQUEST_SUCCESS = "AlexaWeatherRequestSuccess"
        const val ALEXA_WEATHER_REQUEST_TIME = "AlexaWeatherRequestTime"

        const val PRESENCE_DATASOURCE_TIME_SINCE_LAST_FETCH = "PresenceDataSourceTimeSinceLastFetch"
        const val CLOCK_TEMPLATE_INSTANCE_DATASOURCE_TIME_SINCE_LAST_FETCH =
            "ClockTemplateInstanceDataSourceTimeSinceLastFetch"
        const val REPORTING_BYTES_LOADED_ERROR_COUNT = "ReportingBytesLoadedErrorCount"
        const val REPORTING_VIDEO_PLAYED_ERROR_COUNT = "ReportingVideoPlayedErrorCount"

        const val EVENT_SENDER_FAILURE = "EventSenderFailure"
        /**
         * EVENT_SENDER_FAILURE_RETRY holds "EventSenderRetry", without the Failure word its name
         * carries.
         */
        const val EVENT_SENDER_FAILURE_RETRY = "EventSenderRetry"
    }

    /**
     * This object is a second, separate namespace of string constants. Its values are PascalCase
     * and each ends in Count, except INTERNAL_LOGIC_ERROR, which holds "InternalLogicError".
     */
    object OpsMetricsForBiMetrics {
        const val FWP_WIDGET_ADDED_COUNT = "FwpWidgetAddedCount"
        const val FWP_WIDGET_REMOVED_COUNT = "FwpWidgetRemovedCount"
        /**
         * The constant name writes ONSCREEN as one word, but the value capitalises it as
         * "OnScreen", so the two do not map letter for letter.
         */
        const val FWP_WIDGET_ONSCREEN_COUNT = "FwpWidgetOnScreenCount"
        const val FWP_WIDGET_INTERACTION_COUNT = "FwpWidgetInteractionCount"

        // Count for general errors
        const val GENERAL_FAILURE_COUNT = "GeneralFailureCount"

        // Count for domain specific errors
        const val DOMAIN_SPECIFIC_FAILURE_COUNT = "DomainSpecificFailureCount"

        // Count for internal logic errors
        const val INTERNAL_LOGIC_ERROR = "InternalLogicError"

        const val IMPRESSION_FAILURE_COUNT = "ImpressionFailureCount"

        const val IMPRESSION_END_COUNT = "ImpressionEndCount"

        const val TOUCH_EVENT_COUNT = "TouchEventCount"

        const val VISUAL_ATTENTION_COUNT = "VisualAttentionCount"

        /**
         * Session and indicator counters come in Start/End pairs. A new tracked span should add
         * both strings so each start has a matching end name.
         */
        const val SESSION_START_COUNT = "SessionStartCount"

        const val SESSION_END_COUNT = "SessionEndCount"

        const val INDICATOR_START_COUNT = "IndicatorStartCount"

        const val INDICATOR_END_COUNT = "IndicatorEndCount"

        const val INDICATOR_TOUCH_COUNT = "IndicatorTouchCount"

        /**
         * These two constants are mirror images, Rcp to overflow and overflow to Rcp, so each
         * direction has its own count string.
         */
        const val INDICATOR_RCP_TO_OVERFLOW_COUNT = "IndicatorRcpToOverflowCount"

        const val INDICATOR_OVERFLOW_TO_RCP_COUNT = "IndicatorOverflowToRcpCount"
    }
}
