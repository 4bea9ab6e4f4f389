package com.evtalio.rest.dne

import com.evtalio.deal.config.RedisCache
import org.junit.Assert._
import org.junit.Test

class CepsTest {

  @Test
  def findsTheAddressOfAValidCepOnly(): Unit = {
    if (RedisCache.instance == null) RedisCache.init()
    RedisCache.instance.hset("cep:01", "310100",
      """{"cep":"01310-100","state":"SP","city":"São Paulo","neighborhood":"Bela Vista","street":"Avenida Paulista"}""")
    assertEquals(Some(CepAddr("01310-100", "SP", "São Paulo", Some("Bela Vista"), Some("Avenida Paulista"))), Ceps.find("01310-100"))
    assertEquals(None, Ceps.find("0131-10"))
  }
}
