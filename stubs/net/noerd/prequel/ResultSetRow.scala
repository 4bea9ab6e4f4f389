// Stand-in for the prequel SQL library (net.noerd.prequel), which is not served: a result row read
// column after column, and the conversions that read the next column as the type wanted.
package net.noerd.prequel

import java.sql.ResultSet
import org.joda.time.DateTime

class ResultSetRow(rs: ResultSet) {
  private var column = 0

  private[prequel] def next[T](read: Int => T): Option[T] = {
    column += 1
    val value = read(column)
    if (rs.wasNull) None else Option(value)
  }

  def nextLong: Option[Long] = next[Long](rs.getLong)
  private[prequel] def nextString = next[String](rs.getString)
  private[prequel] def nextBoolean = next[Boolean](rs.getBoolean)
  private[prequel] def nextDouble = next[Double](rs.getDouble)
  private[prequel] def nextInt = next[Int](rs.getInt)
  private[prequel] def nextDateTime = next(i => new DateTime(rs.getTimestamp(i)))
}

object ResultSetRowImplicits {
  implicit def row2String(row: ResultSetRow): String = row.nextString.orNull
  implicit def row2Boolean(row: ResultSetRow): Boolean = row.nextBoolean.getOrElse(false)
  implicit def row2Long(row: ResultSetRow): Long = row.nextLong.getOrElse(0L)
  implicit def row2Double(row: ResultSetRow): Double = row.nextDouble.getOrElse(0.0)
  implicit def row2DateTime(row: ResultSetRow): DateTime = row.nextDateTime.orNull
  implicit def row2StringOption(row: ResultSetRow): Option[String] = row.nextString
  implicit def row2DoubleOption(row: ResultSetRow): Option[Double] = row.nextDouble
  implicit def row2IntOption(row: ResultSetRow): Option[Int] = row.nextInt
}
