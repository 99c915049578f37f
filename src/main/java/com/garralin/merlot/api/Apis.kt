/*
 * Declares an empty singleton object that holds no members.
 */
package com.garralin.merlot.api

object Apis
