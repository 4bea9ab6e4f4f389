/*
 * Supplies lift-json's DefaultFormats as the implicit Formats for every class mixing this in.
 */
package com.evtalio.deal.lib.helpers

import net.liftweb.json.Formats
import net.liftweb.json.DefaultFormats

trait PUFormatHelpers {
    implicit def puFormats: Formats = DefaultFormats
}
