/*
 * Serializable holder of public fields: a liberacao flag defaulting to 'R', value and percentage
 * pairs for difference and commission, and RGB colour components.
 */
package br.com.veldevia.rcpdaws.rules;

import java.io.Serializable;

public class DadosComissaoLiberacao implements Serializable {    
    public char liberacao = 'R';
    public double valorDiferenca;
    public double percentualDiferenca;
    public double valorComissao;
    public double percentualComissao;
    
    // cor
    public int corR;
    public int corG;
    public int corB;
}
