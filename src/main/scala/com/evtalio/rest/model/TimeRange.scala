/*
 * Holds a start and end time as unparsed strings; nothing checks their format or order.
 */
package com.evtalio.rest.model

class TimeRange(val start: String,
                val end: String) {

}
