/*
 * Holds one search hit as a value, one field per hit key.
 */
package com.evtalio.deal.lib.search

import net.liftweb.json.JsonAST.JField

/**
 * source keeps the _source fields as raw JSON.
 */
case class SearchResult(val index: String, val resType: String,
                        val _id: String, val score: Double,
                        val source: List[JField])
