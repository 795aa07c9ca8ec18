/*
 * Empty class with no fields or methods, so it holds nothing.
 */
package br.com.veldevia.rcpdaws.android.utils;

public class Versao {
}
