package ar.com.quavivo.promo.client;

import ar.com.quavivo.promo.client.util.PromoClientException;

import java.io.Serializable;

/**
 * Title: Promo Client<br>
 * Description: UYA. IPromoClientService que define el uso del
 * Service del Promo para el Cliente.
 */
public interface IPromoClientService extends Serializable {


  /**
   * Almacena los parámetros de inicialización. <br>
   * Inicializa el engine. Inicializa los factory !!!<br>
   * @param ipPromo String de host donde esta el servidor
   * @param portPromo número de puerto customerizado por la tienda
   * @param timeOut timeout de la conexión con el engine
   * @param connectionRetries número de reintentos de conexión con el engine
   * @throws PromoClientException Se produce cuando no se puede inicializar el Cliente por error de parámetros
   */
  void initialize(String ipPromo, int portPromo, int timeOut, int connectionRetries)
      throws PromoClientException;


  /**
   * Más orientado a configurar un base de datos !
   *
   * @param configurationPath Ruta de la configuración del engine embebido
   * @param mapUpdateMode Modo de actualización del mapaggio
   * @param store Número de tienda
   * @param terminal Número de caja
   * @throws PromoClientException en caso de problema con configuracion idm
   */
  void initialize(String configurationPath, String mapUpdateMode, String store, String terminal)
      throws PromoClientException;


  /**
   * Abre una conexión con el engine que evalúa las promociones.
   * Si la conexion con el engine se hizo satisfactoriamente ponemos el flag de isConnected en true,
   * Caso contrario este flag pasa a false porque no hubo éxito en la conexion con el engine
   *
   * @throws PromoClientException Excepción que involucra un error al conectarse con el Engine
   */
  void connect() throws PromoClientException;


  /** Cierra la conexión con el engine que evalua las promociones
   *  Caso en el que se produjo no encontraba el Engine al querer desconectarse, entonces se sube una exepción
   *
   * @throws PromoClientException Excepción que involucra un error al querer desconectarse con el Engine
   */
  void disconnect() throws PromoClientException;


  /**
   * Devuelve un nuevo objeto IContext vacio que contiene una lista vacía de IRequestLine
   *
   * @return Un new IContext vacío
   * @throws PromoClientException Excepción lanzada en el caso de que no se pueda crear un nuevo objeto
   *         IContext, llegando el objeto IContext con un valor en null
   */
  IContext getNewContext() throws PromoClientException;


  /**
   * los parametros de la linea "evaluate, transactionStatus, mapVersion"
   *
   * @param context Contiene el IContext con todos los parametros que se enviaran para la request<p>
   * @param evaluate booleano especificando si se evalúa el estado de la transacción o es una simulación
   * @param transactionStatus Estado de la transacción, uno de los valores del atributo "stt"
   * @param mapVersion Versión del mapaggio a usar en este llamado
   * @return Contiene todas las promociones pedidas al engine, con todas sus características.
   * @throws PromoClientException a raíz de algún error que se produjo con el Engine
   */
  IResponse sendRequest(IContext context, boolean evaluate, String transactionStatus,
      String mapVersion) throws PromoClientException;


  /**
   * @param context Contiene el IContext con todos los parametros que se enviaran para la request<p>
   * @param evaluate booleano especificando si se evalúa el estado de la transacción o es una simulación
   * @param transactionStatus Estado de la transacción, uno de los valores del atributo "stt"
   * @param mapVersion Versión del mapaggio a usar en este llamado
   * @param suggest booleano especificando si se quieren sugerencias operativas o no
   * @return Contiene todas las promociones pedidas al engine, con todas sus caracteristicas.
   * @throws PromoClientException a raíz de algún error que se produjo con el Engine
   */
  IResponse sendRequest(IContext context, boolean evaluate, String transactionStatus,
      String mapVersion, boolean suggest) throws PromoClientException;


  /**
   * Método que hace el llamado al Engine para consultar y generar cupones y vouchers<br>
   * <ul>
   * <li>Es obligatorio informar si la transaccion requiere consulta de cupones o generación de vouchers</li>
   * <li>Si genera cupones informar a la variable "offline" TRUE, si genera voucher informar "offline" false<br></li>
   * </ul>
   *
   * @param context Contiene el IContext con todos los parametros que se enviaran para la request<p>
   * @param evaluate booleano especificando si se evalúa el estado de la transacción o es una simulación
   * @param transactionStatus Estado de la transacción, uno de los valores del atributo "stt"
   * @param mapVersion Versión del mapaggio a usar en este llamado
   * @param suggest booleano especificando si se quieren sugerencias operativas o no
   * @param offline TRUE si genera cupones, FALSE si genera voucher
   * @return Contiene todas las promociones pedidas al engine, con todas sus características.
   * @throws PromoClientException a raíz de algún error que se produjo con el Engine
   */
  IResponse sendRequest(IContext context, boolean evaluate, String transactionStatus,
      String mapVersion, boolean suggest, boolean offline)
      throws PromoClientException;


  /**
   * Report to the Engine for end transaction !
   *
   * @param context
   * @param response
   * @param iIndexOptionSelected
   * @param operatorId
   * @return String with return codes and messages
   * @throws PromoClientException
   */
  String reportEndTransaction(IContext context, IResponse response, int iIndexOptionSelected, String operatorId)
      throws PromoClientException;

}
