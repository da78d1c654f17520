package ar.com.quavivo.promo.client;

import java.util.List;

/**
 * Interfaz para definir los grupos de opciones que definen una
 * Opcion en la respuesta del UY Optimizer
 * 
 */
public interface IOptionGroup {
  /**
   * Raw List; this interface does not fix the element type.
   */
  public List getOptions();

  public String getId();

}
