/*
 * FragmentStatePagerAdapter for the sending tabs: position 0 builds a new EnvioPedidoFragment each
 * time with the orders and limit date given to this adapter, and position 1 returns a single
 * EnvioDocumentosFragment kept in Globals. Both instances are published in Globals for use
 * elsewhere. setPedidos and setDataLimiteTransmissao must be called before the pager asks for
 * pages; positions other than 0 and 1 return null.
 */
package br.com.veldevia.rcpdaws.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.bd.local.Pedido;

import java.util.Date;
import java.util.List;

/**
 * Adapter para gerenciador os fragmentos das abas
 *
 */

public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {

    int numTabs;
   EnvioPedidoFragment tab1 ;
   List<Pedido> pedidos;
   Date dataAtual;
   Date dataLimite;


    /**
     * numTab sets getCount, so a value above two makes the pager request positions this adapter
     * answers with null.
     */
    public TabFragmentPagerAdapter(FragmentManager fm, int numTab) {
        super(fm);
        this.numTabs = numTab;
    }



    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                EnvioPedidoFragment tab1 = new EnvioPedidoFragment();
                tab1.setPedidos(pedidos);
                tab1.setDataLimite(dataLimite);
                // Each rebuild replaces the Globals reference, which always points at the latest
                // order tab.
                Globals.envioPedidoFragment = tab1;
                return tab1;
            case 1:
                EnvioDocumentosFragment tab2;
                // Reuses the documents fragment created earlier instead of building a new one.
                if (Globals.envioDocsFragment != null) {
                    return Globals.envioDocsFragment;
                } else {
                    tab2 = new EnvioDocumentosFragment();
                    Globals.envioDocsFragment = tab2;
                    return tab2;
                }
        }
        return null;
    }

    @Override
    public int getCount() {
        return numTabs;
    }

    public List<Pedido> getPedidos() {
        return pedidos;
    }

    public void setPedidos(List<Pedido> pedidos) {
        this.pedidos = pedidos;
    }

    public void setDataLimiteTransmissao(Date dataLimite) {
        this.dataLimite = dataLimite;
    }
}
