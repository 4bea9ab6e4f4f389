/*
 * Immutable record; only id and text must be given, others default.
 */
package com.evtalio.deal.model

case class TagValue(id: String,
                    text: String,
                    ancestors: List[String] = Nil,
                    tagType: String = "")
