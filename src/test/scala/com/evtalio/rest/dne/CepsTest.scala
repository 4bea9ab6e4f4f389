/*
 * Checks Ceps lookups against Redis hashes: a code such as 01310-100 is read from hash cep:01,
 * field 310100, which holds the address as JSON. A malformed code finds nothing. importCeps loads
 * a semicolon-separated file with a header row, where the eight digits come back hyphenated and an
 * empty street becomes None.
 */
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

  @Test
  def importsEveryRowOfTheFile(): Unit = {
    if (RedisCache.instance == null) RedisCache.init()
    val file = java.io.File.createTempFile("ceps", ".csv")
    try {
      java.nio.file.Files.write(file.toPath, java.util.Arrays.asList("cep;uf;cidade;bairro;logradouro",
        "20040002;RJ;Rio de Janeiro;Centro;", "30110001;MG;Belo Horizonte;Funcionarios;Rua A"))
      Ceps.importCeps(Some(file.getPath))
    } finally file.delete()
    assertEquals(Some(CepAddr("20040-002", "RJ", "Rio de Janeiro", Some("Centro"), None)), Ceps.find("20040-002"))
    // The same entry is found from the unhyphenated code.
    assertEquals(Some(CepAddr("30110-001", "MG", "Belo Horizonte", Some("Funcionarios"), Some("Rua A"))), Ceps.find("30110001"))
  }
}
