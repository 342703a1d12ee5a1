/*
 * Pairs a picture-state flag with a file, and @Keep stops shrinkers from removing it.
 */
package com.cyrozo.cyrozo_real.hkscreenshot

import androidx.annotation.Keep
import java.io.File

@Keep
data class UploadPicStateBean(var picState:Boolean,var uploadFile:File)
