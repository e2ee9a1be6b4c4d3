package com.amazon.tv.ftvambient.quiethours
