/*
 * Groups integer codes for attendance types, numbered 1 to 5, as public constants with no
 * behaviour.
 */
package br.com.veldevia.rcpd.model;

/**
 * Tipos de Atendimento
 */
public class TipoAtendimento {
    
    public static final int CONTATO_DO_CLIENTE = 1;
    public static final int TELEFONE = 2;
    public static final int VISITA = 3;
    public static final int E_MAIL = 4;
    public static final int FAX = 5;
    
}
