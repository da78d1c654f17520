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
   * @param host String de host donde esta el servidor
   * @param port número de puerto customerizado por la tienda
   * @param client número de cliente, correspondiente a la tienda
   * @param partner número de homologación entre tienda y TMW
   * @throws PromoClientException Se produce cuando no se puede inicializar el Cliente por error de parámetros
   */
  void initialize(String host, int port, int client, int partner)
      throws PromoClientException;


  /**
   * Más orientado a configurar un base de datos !
   *
   * @param url Ruta o URL o DataSouce
   * @param user String, user para conectarse
   * @param password String, password para conectarse o ''
   * @param option Opcion del master.idm que configura
   * @throws PromoClientException en caso de problema con configuracion idm
   */
  void initialize(String url, String user, String password, String option)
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
   * los parametros de la linea "suggest, store, terminal"
   *
   * @param context Contiene el IContext con todos los parametros que se enviaran para la request<p>
   * @param suggest booleano especificando si se quieren sugerencias operativas o no
   * @param store Número de tienda o POC
   * @param terminal Número de caja o POSicion
   * @return Contiene todas las promociones pedidas al engine, con todas sus características.
   * @throws PromoClientException a raíz de algún error que se produjo con el Engine
   */
  IResponse sendRequest(IContext context, boolean suggest, String store,
      String terminal) throws PromoClientException;


  /**
   * @param context Contiene el IContext con todos los parametros que se enviaran para la request<p>
   * @param suggest booleano especificando si se quieren sugerencias operativas o no
   * @param store Número de tienda o POC
   * @param terminal Número de caja o POSicion
   * @param evaluateOptionGroup TRUE evaluo grupo de promociones - FALSE no evalua grupo de promociones.
   * @return Contiene todas las promociones pedidas al engine, con todas sus caracteristicas.
   * @throws PromoClientException a raíz de algún error que se produjo con el Engine
   */
  IResponse sendRequest(IContext context, boolean suggest, String store,
      String terminal, boolean evaluateOptionGroup) throws PromoClientException;


  /**
   * Método que hace el llamado al Engine para consultar y generar cupones y vouchers<br>
   * <ul>
   * <li>Es obligatorio informar si la transaccion requiere consulta de cupones o generación de vouchers</li>
   * <li>Si genera cupones informar a la variable "offline" TRUE, si genera voucher informar "offline" false<br></li>
   * </ul>
   *
   * @param context Contiene el IContext con todos los parametros que se enviaran para la request<p>
   * @param suggest booleano especificando si se quieren sugerencias operativas o no
   * @param store Número de tienda o POC
   * @param terminal Número de caja o POSicion
   * @param evaluateOptionGroup TRUE evaluo grupo de promociones - FALSE no evalua grupo de promociones.
   * @param persistent Que indica si ya el cupon esta persistido o no en la bbdd del engine
   * @return Contiene todas las promociones pedidas al engine, con todas sus características.
   * @throws PromoClientException a raíz de algún error que se produjo con el Engine
   */
  IResponse sendRequest(IContext context, boolean suggest, String store,
      String terminal, boolean evaluateOptionGroup, boolean persistent)
      throws PromoClientException;


  /**
   * Report to the Engine for end transaction !
   *
   * @param ctx
   * @param response
   * @param numLine
   * @param strStream
   * @return String with return codes and messages
   * @throws PromoClientException
   */
  String reportEndTransaction(IContext ctx, IResponse response, int numLine, String strStream)
      throws PromoClientException;

}
