// Stand-in for the prequel SQL library (net.noerd.prequel), which is not served: a transaction's
// select and execute. Parameters are formatted into the SQL text, one for each '?' in turn, quoted
// or not.
package net.noerd.prequel

import java.sql.Connection
import scala.collection.mutable.ListBuffer

class Transaction(connection: Connection, h2: Boolean) {

  def select[T](sql: String, params: Formattable*)(block: ResultSetRow => T): Seq[T] = {
    val statement = connection.createStatement
    try {
      val rs = statement.executeQuery(format(sql, params))
      val rows = ListBuffer[T]()
      while (rs.next()) rows += block(new ResultSetRow(rs))
      rows.toList
    } finally statement.close()
  }

  def execute(sql: String, params: Formattable*): Int = {
    val statement = connection.createStatement
    try statement.executeUpdate(format(sql, params))
    finally statement.close()
  }

  // H2 reads no SQL Server table hints: "(nolock)", "with (nolock)", "with (index(..) nolock)".
  private val tableHint = """(?i)\s*(with\s*)?\((index\(\w+\)\s*)?nolock\)""".r

  private def format(sql: String, params: Seq[Formattable]): String = {
    val values = params.iterator
    val text = sql.flatMap(c => if (c == '?') values.next().escaped else c.toString)
    if (h2) tableHint.replaceAllIn(text, "") else text
  }
}
