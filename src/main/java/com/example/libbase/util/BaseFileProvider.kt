/*
 * An empty FileProvider subclass: all content-URI file sharing comes unchanged from FileProvider.
 */
package com.example.libbase.util

import androidx.core.content.FileProvider

class BaseFileProvider : FileProvider()
