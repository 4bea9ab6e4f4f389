/*
 * Builds an immutable query for one record type, where every method returns a new Query. where,
 * and and or add filter clauses; select adds projected fields; sortAsc and sortDesc add sort
 * fields. Methods that take a function apply it to meta to get a clause or a field name.
 * queryClause, selectClause and sortClause merge their clauses into single DBObjects for
 * ExecutableQuery and toString.
 */
package com.evtalio.mongodb

import net.liftweb.mongodb.record._
import net.liftweb.mongodb._
import com.mongodb.casbah.Imports._

case class Query[M <: MongoRecord[M]](
  meta: M,
  queryClauses: List[QueryClause[_]] = Nil,
  selectClauses: List[SelectClause] = Nil,
  sortClauses: List[SortClause] = Nil
) {
  def where[V](clause: M => QueryClause[V]): Query[M] = {
    val c = clause(meta)
    addQueryClause(c)
  }

  def where[V](clause: (String, V)): Query[M] = {
    addQueryClause(DBObjectClause(clause._1, clause._2))
  }

  def and[V](clause: M => QueryClause[V]): Query[M] = {
    val c = clause(meta)
    addQueryClause(c)
  }

  def and[V](clause: (String, V)): Query[M] =
    addQueryClause(DBObjectClause(clause._1, clause._2))

  /**
   * Each subquery function starts from a Query holding only meta, so its clauses stay apart from
   * this query's and all go into one OrClause.
   */
  def or(subqueries: (Query[M] => Query[M])*): Query[M] =
    addQueryClause(
      OrClause(subqueries.toList.map(subquery =>
        subquery(Query[M](meta)))
      : _*)
    )

  // Selected fields are collected by prepending, so the result is reversed to keep the given order
  def select(clauses: (M => SelectField[_, M])*): Query[M] =
    new Query(meta, queryClauses,
      clauses.toList.foldLeft(this)((q, clause) =>
        q.addSelectClause(SelectClause(clause(meta).name))
      ).selectClauses.reverse,
      sortClauses)

  def sortAsc(clauses: (M => SelectField[_, M])*): Query[M] = {
    addSortClauses(true, clauses.toList)
  }

  /**
   * Folds from this, so sort fields already present stay first and the new ones follow in the
   * given order.
   */
  private def addSortClauses(asc: Boolean, clauses: List[M => SelectField[_, M]]): Query[M] = {
    new Query(meta, queryClauses, selectClauses,
      clauses.foldLeft(this)((q, clause) =>
        q.addSortClause(SortClause(clause(meta).name, asc))
      ).sortClauses)
  }

  def sortDesc(clauses: (M => SelectField[_, M])*) = addSortClauses(false, clauses.toList)

  /**
   * Filter clauses are prepended, and queryClause reverses them back to call order.
   */
  private def addQueryClause[V](clause: QueryClause[V]): Query[M] =
    Query(meta, clause :: queryClauses, selectClauses, sortClauses)

  private def addSelectClause[V](clause: SelectClause): Query[M] =
    Query(meta, queryClauses, clause :: selectClauses, sortClauses)

  private def addSortClause(clause: SortClause): Query[M] =
    Query(meta, queryClauses, selectClauses, sortClauses :+ clause)

  /**
   * Merged with putAll in call order, so if two clauses give the same key, the later one wins.
   */
  def queryClause = {
    var res = MongoDBObject()

    queryClauses.reverse.foreach(head => {
      val dbo: DBObject = head.toDBObject

      res.putAll(dbo)
    })

    res
  }

  def selectClause = {
    var res = MongoDBObject()

    selectClauses.foreach(head => {
      val dbo: DBObject = head.toDBObject

      res.putAll(dbo)
    })

    res
  }

  def sortClause = {
    var res = MongoDBObject()

    sortClauses.foreach(head => {
      val dbo: DBObject = head.toDBObject

      res.putAll(dbo)
    })

    res
  }

  /**
   * With no select or sort clauses, only the filter is printed. With sort but no select, the empty
   * projection is still printed so that sort stays third.
   */
  override def toString = {
    val name = meta.asInstanceOf[MongoMeta[M]].collectionName
    if (selectClauses == Nil && sortClauses == Nil) {
      "db.%s.find(%s)".format(name, queryClause.toString)
    } else if (selectClauses == Nil) {
      "db.%s.find(%s, %s, %s)".format(name, queryClause.toString, selectClause.toString, sortClause.toString)
    } else if (sortClauses == Nil) {
      "db.%s.find(%s, %s)".format(name, queryClause.toString, selectClause.toString)
    } else {
      "db.%s.find(%s, %s, %s)".format(name, queryClause.toString, selectClause.toString, sortClause.toString)
    }
  }
}
