// Stand-in for the prequel SQL library (net.noerd.prequel), which is not served: connection
// settings, a commons-dbcp pool behind them, and `transaction`, which commits after the block and
// rolls back when it throws.
package net.noerd.prequel

import org.apache.commons.dbcp.BasicDataSource

case class PoolConfig(maxActive: Int, maxIdle: Int, maxWait: Long)

case class DatabaseConfig(driver: String, connectURL: String, username: String, password: String,
                          poolConfig: PoolConfig) {

  private lazy val pool = {
    val ds = new BasicDataSource
    ds.setDriverClassName(driver)
    ds.setUrl(connectURL)
    ds.setUsername(username)
    ds.setPassword(password)
    ds.setMaxActive(poolConfig.maxActive)
    ds.setMaxIdle(poolConfig.maxIdle)
    ds.setMaxWait(poolConfig.maxWait)
    ds
  }

  def transaction[T](block: Transaction => T): T = {
    val conn = pool.getConnection
    conn.setAutoCommit(false)
    try {
      val result = block(new Transaction(conn, connectURL.startsWith("jdbc:h2:")))
      conn.commit()
      result
    } catch {
      case e: Throwable =>
        conn.rollback()
        throw e
    } finally {
      conn.close()
    }
  }
}
