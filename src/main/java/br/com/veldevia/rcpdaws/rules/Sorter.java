/*
 * Sorts an ArrayList in place with a recursive top-down merge sort driven by any Comparator.
 */
package br.com.veldevia.rcpdaws.rules;

import java.util.ArrayList;
import java.util.Comparator;

public class Sorter {

	public static void sort(ArrayList pVetor, Comparator pFuncao) {
		// A null list or one with fewer than two elements is left untouched.
		if (pVetor != null && pVetor.size() > 1) {
			mergeSort(pVetor, 0, pVetor.size() - 1, pFuncao);				
		}
	}
	
	
	private static void mergeSort(ArrayList pVetor, int pInicio, int pFim, Comparator pFunction) {
		if (pInicio < pFim) {
			int m = (pInicio + pFim) / 2;
			mergeSort(pVetor, pInicio, m, pFunction);
			mergeSort(pVetor, m + 1, pFim, pFunction);
	
			Object objV = pVetor.get(m);
			Object objW = pVetor.get(m + 1);
			
			// If the last element of the left half is not greater than the first of the right
			// half, the range is already ordered and the merge is skipped.
			if (pFunction.compare(objV, objW) > 0) {
				merge(pVetor, pInicio, m, pFim, pFunction);
			}
		}
	}

	/**
	 * Copies the left half aside, then fills positions from the start; ties take the left element.
	 * j moves forward each time a right element is placed, so the loop ends once every copied
	 * element is written back.
	 */
	private static void merge(ArrayList pVetor, int pInicio, int pA, int pFim, Comparator pFunction) {
		
		int n1 = pA - pInicio + 1;
		
		Object L;
		if (n1 > 0) {
			ArrayList Ls = new ArrayList(n1);
			for (int i = 0; i < n1; i++ ) {			
				Ls.add(pVetor.get(pInicio + i));
			}
			int j = pA + 1;
			
			int p = 0;
			for (int k = pInicio; k < j; k++) {
				L = Ls.get(p);
				
				if (j <= pFim && pFunction.compare(L, pVetor.get(j)) > 0) {
					pVetor.set(k, pVetor.get(j++));
					
				} else {
					pVetor.set(k, Ls.get(p++));
				}
				
			}
		}
	}
}
