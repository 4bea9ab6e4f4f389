/*
 * Immutable value holding a page id plus lists of category and subpage strings.
 */
package com.evtalio.rest.model

case class PageFilter(
  pageId: String,
  categories: List[String],
  subpages: List[String]
)
