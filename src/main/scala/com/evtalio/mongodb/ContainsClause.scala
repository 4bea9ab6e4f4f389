package com.evtalio.mongodb

// Contains and equals are the same in MongoDB
class ContainsClause[V](fieldName: String, value: V) extends EqClause[V](fieldName, value)
