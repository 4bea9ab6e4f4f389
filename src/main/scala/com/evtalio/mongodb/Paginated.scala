/*
 * Holds one page of results and whether more records follow it.
 */
package com.evtalio.mongodb

case class Paginated[T](list: List[T], hasMore: Boolean)
