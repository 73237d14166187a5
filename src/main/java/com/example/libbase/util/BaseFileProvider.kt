package com.example.libbase.util

import c0.d_2

/**
 * Declares no members, so all behaviour comes from the superclass.
 */
class BaseFileProvider : d_2()
