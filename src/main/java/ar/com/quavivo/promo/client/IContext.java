package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.LineException;
import ar.com.quavivo.promo.client.util.PromoClientException;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * El Contexto, o IContext, es un conjunto de líneas.
 * Una línea (IRequestLine) es una entidad que representa un artículo.
 * Por ejemplo, una línea podría ser:
 *
 * linea[6023786, CATEGORY,1510, DEVISION,10, SKUS,6023786, MIX_MATCH_GROUP,002062, PRICE_AFTER_DISCOUNT,4.9900 QUANTITY,1.0]
 * linea[6023802, CATEGORY,1510, DEVISION,10, SKUS,6023802 MIX_MATCH_GROUP,002518, PRICE_AFTER_DISCOUNT,1.9000 QUANTITY,4.0]
 *
 *
 * Estos atributos, ya sean como posicionales y/o clave/valor, depende del mapaggio y necesidad del cliente
 */
public interface IContext extends Serializable {

  /**
   * Obtiene el tamaño de la lista de líneas, que involucra el contexto de la promoción
   *
   * @return un entero con el tamaño
   */
  int getLinesSize();

  /**
   * Crea un nuevo objeto IRequestLine vacio
   *
   * @param sLineType Tipo de línea de acuerdo al mapaggio (ITEM, PROMO_BY_TCK, ITEM_ACCT, etc
   * @return un IRequestLine con el tipo de línea especificado
   * @throws PromoClientException En caso de que exista algún error al construir la IRequestLine especificando el tipo de línea como vacio
   */
  IRequestLine getNewLine(String sLineType) throws PromoClientException;

  /**
   * Elimina el objeto de la lista, acorde a su secuencia
   *
   * @param iSeq secuencia de la línea a eliminar
   * @throws PromoClientException If the context, or List does not have a correct size or if does not find object
   */
  void removeLine(int iSeq)
      throws PromoClientException;

  /**
   * Agrega una nueva línea a la lista de líneas del contexto con la secuencia solicitada
   *
   * @param line La línea que queremos agregar
   * @param seq secuencia con la que se agrega
   * @return Si se agregó la línea, el identificador de ésta, si ello falla al retornar la cantidad de líneas participantes el excedente de líneas participantes
   * @throws PromoClientException En caso de que el parámetro de la línea esté vacio
   * @throws LineException Cuando ya se agregaron todas las líneas permitidas
   */
  int addLine(IRequestLine line, Integer seq) throws PromoClientException, LineException;

  /**
   * Incorpora la cabecera de la petición, con los siguientes datos:
   * Tienda, Terminal de venta, fecha/hora de la transaccion
   *
   * @param store Tienda
   * @param terminal Terminal de venta
   * @param dateTime Fecha/hora de la transaccion
   */
  void setHeader(String store, String terminal, Date dateTime);

  /**
   * Incorpora la cabecera de la petición, con los datos que identifica al header:
   * Tienda, Terminal de venta, fecha/hora de la transaccion
   *
   * La cabecera incorpora un dato mas, que es el indicador de si el llamado a UY-se pide que sugiera promociones operativas o no
   *
   * @param store Tienda
   * @param terminal Terminal de venta
   * @param dateTime Fecha/hora de la transaccion
   * @param suggest indicador de si se evaluan sugerencias operativas o no
   */
  void setHeader(String store, String terminal, Date dateTime, boolean suggest);

  /**
   * Incorpora la cabecera de la petición, con los datos que identifica al header:
   * Tienda, Terminal de venta, fecha/hora de la transaccion
   *
   * La cabecera incorpora un dato mas, que es el numero del ticket para identificar la transaccion
   *
   * @param store Tienda
   * @param terminal Terminal de venta
   * @param dateTime Fecha/hora de la transaccion
   * @param tckpath Path del ticket que origina el mensaje
   */
  void setHeader(String store, String terminal, Date dateTime, String tckpath);

  /**
   * Incorpora la cabecera de la petición, con los datos que identifica al header:
   * Tienda, Terminal de venta, fecha/hora de la transaccion
   *
   * La cabecera incorpora un dato mas, que es el numero del ticket para identificar la transaccion
   *
   * @param store Tienda
   * @param terminal Terminal de venta
   * @param dateTime Fecha/hora de la transaccion
   * @param suggest indicador de si se evaluan sugerencias operativas o no
   * @param tckpath Path del ticket que origina el mensaje
   */
  void setHeader(String store, String terminal, Date dateTime, boolean suggest, String tckpath);

  /**
   * Obtiene la cabecera de la transacción
   *
   * @return Una clase que implementa la interfaz IHeader
   */
  IHeader getHeader();

  /**
   * Asigna una lista de lineas participantes en una la IRequest
   *
   * @param lineList Lista de lineas participantes en un request
   */
  void setRequestLines(List lineList);

  /**
   * Obtiene una lista de lineas participantes en una la IRequest
   *
   * @return La lista de lineas de la request
   */
  List getRequestLines();

  /** Obtiene la versión del mapaggio sobre la que se quiere trabajar
   * 
   * @return La version del mapaggio
   */
  public String getMapVersion();

  /** Asigna la versión del mapaggio sobre la que se quiere trabajar
   * 
   * @param mapVersion La versión del mapaggio
   */
  public void setMapVersion(String mapVersion);

  /**
   * Crea un nuevo objeto IRequestLine con el tipo de línea y el estado de línea
   * 
   * @param lineType
   * @param lineState
   * @return new line
   * @throws PromoClientException
   */
  public IRequestLine getNewLine(String lineType, String lineState)
      throws PromoClientException;

  /**
   * Agrega una línea con la secuencia indicada
   * @param line
   * @param seq
   * @return int seq
   * @throws PromoClientException
   */
  int addNewLine(IRequestLine line, int seq) throws PromoClientException;
}
