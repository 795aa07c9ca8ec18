/*
 * Binds price-list items into product rows for a product search screen. Each row has a
 * six-character code, a description, a price and status icons for cost, promotion, image, stock,
 * recent launch and last sale. Selection is held both in posSelecionada and in the static
 * BuscarProduto.produtoSelecionado. A tap sets both and redraws all rows so only one is gray; a
 * long tap also returns the product code as the activity result and closes the activity. The
 * valorSt flag picks whether the price comes from the static BuscarProduto.listaSt map or from the
 * item's own promotion and minimum values.
 */
package br.com.veldevia.rcpdaws.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.activitys.BuscarProduto;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.rules.ItemListaPreco;

import java.util.ArrayList;
import java.util.Calendar;

public class ProdutoLineAdapter extends RecyclerView.Adapter<ProdutoLineAdapter.ProdutoLineHolder> {
    private int posSelecionada = -1;
    private Context context;
    private Activity activity;
    private ArrayList<ItemListaPreco> listaProds;
    private boolean valorSt;

    public ProdutoLineAdapter(Context context, Activity activity, ArrayList<ItemListaPreco> listaProds, boolean valorSt) {
        this.context = context;
        this.activity = activity;
        this.listaProds = listaProds;
        this.valorSt = valorSt;
    }

    @NonNull
    @Override
    public ProdutoLineHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = linflater.inflate(R.layout.list_item_produto,viewGroup,false);
        return new ProdutoLineHolder(itemView);
    }

    /**
     * Looks up each child view of list_item_produto once, so binding only sets their content.
     */
    class ProdutoLineHolder extends RecyclerView.ViewHolder {
        public ImageView ivPromo;
        public ImageView ivUltimaVenda;
        public ImageView ivImagemProduto;
        public TextView tvCodProd;
        public TextView tvDescProd;
        public TextView tvValorProd;
        public ImageView ivEstoque;
        public ImageView ivLancamento;
        public ImageView ivOneroso;
        public View view;

        LinearLayout rowLinearlayout;

        public ProdutoLineHolder(View v) {
            super(v);
            view = v;
            tvCodProd = (TextView) v.findViewById(R.id.tvCodProd);
            tvDescProd = (TextView) v.findViewById(R.id.tvDescProd);
            tvValorProd = (TextView) v.findViewById(R.id.tvValorProd);
            ivPromo = (ImageView) v.findViewById(R.id.ivPromo);
            ivUltimaVenda = v.findViewById(R.id.ivUltimaVenda);
            ivImagemProduto = v.findViewById(R.id.ivImagemProduto);
            ivEstoque = v.findViewById(R.id.ivEstoque);
            ivLancamento = v.findViewById(R.id.ivLancamento);
            ivOneroso = v.findViewById(R.id.ivOneroso);
            rowLinearlayout = v.findViewById(R.id.layoutFundo);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ProdutoLineHolder produtoLineHolder, final int position) {
        ItemListaPreco produto = listaProds.get(position);

        // Only the exact value "N" gets the green arrow; any other value, including lowercase "n",
        // gets the red one.
        if (produto.getOneroso().equals("N")) {
            produtoLineHolder.ivOneroso.setImageResource(R.drawable.ic_green_arrow);
        } else {
            produtoLineHolder.ivOneroso.setImageResource(R.drawable.ic_red_arrow);
        }

        // Keeps the last six characters, so codProduto must have at least six; a ten-character
        // code shows its characters 5 through 10.
        produtoLineHolder.tvCodProd.setText(produto.codProduto.substring(produto.codProduto.length()-6));

        if (produto.promocao<=0) {
            produtoLineHolder.ivPromo.setVisibility(View.GONE);
        } else {
            produtoLineHolder.ivPromo.setVisibility(View.VISIBLE);
        }

        if (produto.temImagem) {
            produtoLineHolder.ivImagemProduto.setVisibility(View.VISIBLE);
        } else {
            produtoLineHolder.ivImagemProduto.setVisibility(View.GONE);
        }

        // The stock icon appears only when the order's getVendaPor() is "E"; in that case, a
        // missing estoqueCentro or a stock of zero or less shows the no-stock icon.
        if (Globals.pedido.getVendaPor().equals("E")) {
            produtoLineHolder.ivEstoque.setVisibility(View.VISIBLE);
            if (produto.estoqueCentro != null && produto.estoqueCentro.getEstoque() > 0) {
                produtoLineHolder.ivEstoque.setImageResource(R.mipmap.ic_com_estoque);
            } else {
                produtoLineHolder.ivEstoque.setImageResource(R.mipmap.ic_sem_estoque);
            }
        } else {
            produtoLineHolder.ivEstoque.setVisibility(View.GONE);
        }

        if (produto.dataLancamento != null) {
            Calendar cal = Calendar.getInstance();
            // The cutoff is one year back from now: a product launched 100 days ago falls after it
            // and shows the launch icon, while one launched 400 days ago does not.
            cal.add(Calendar.DAY_OF_MONTH, -365);
            if (cal.getTime().before(produto.dataLancamento)) {
                produtoLineHolder.ivLancamento.setVisibility(View.VISIBLE);
            } else {
                produtoLineHolder.ivLancamento.setVisibility(View.GONE);
            }
        } else {
            produtoLineHolder.ivLancamento.setVisibility(View.GONE);
        }

        // When ultimaVenda is null, the icon is cleared.
        if (produto.ultimaVenda != null) {
            produtoLineHolder.ivUltimaVenda.setImageResource(produto.ultimaVenda.getIcone());
        } else {
            produtoLineHolder.ivUltimaVenda.setImageDrawable(null);
        }

        produtoLineHolder.tvDescProd.setText(produto.descricao);

        // With ST, the price is looked up in BuscarProduto.listaSt by the full codProduto. When no
        // entry exists, the price text is cleared.
        if (valorSt) {
            produtoLineHolder.tvValorProd.setText("");
            if (BuscarProduto.listaSt != null) {
                Double vlSt = BuscarProduto.listaSt.get(produto.codProduto);

                if (vlSt != null) {
                    produtoLineHolder.tvValorProd.setText(LineFormatter.formatValue(vlSt));
                }
            }
        } else {
            // Promotion values at or below 9.999e-06 count as no promotion, so minimoRepre is
            // shown instead.
            if (produto.promocao > 9.999e-06) {
                produtoLineHolder.tvValorProd.setText(LineFormatter.formatValue(produto.promocao));
            } else {
                produtoLineHolder.tvValorProd.setText(LineFormatter.formatValue(produto.minimoRepre));
            }
        }

        // position is captured at bind time; notifyDataSetChanged rebinds every visible row, so
        // the previously gray row loses its highlight.
        produtoLineHolder.rowLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuscarProduto.produtoSelecionado = listaProds.get(position);
                posSelecionada = position;
                notifyDataSetChanged();
            }
        });

        produtoLineHolder.rowLinearlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BuscarProduto.produtoSelecionado = listaProds.get(position);
                posSelecionada = position;
                notifyDataSetChanged();
                if (BuscarProduto.produtoSelecionado != null) {
                    // codProduto must parse as an int, since it becomes the result code the
                    // calling activity receives.
                    activity.setResult(Integer.parseInt(BuscarProduto.produtoSelecionado.codProduto),activity.getIntent());
                    activity.finish();
                } else {
                    // Cancelling first lets the message show again at once on repeated long taps.
                    BuscarProduto. msgVazia.cancel();
                    BuscarProduto. msgVazia.show();
                }
                // Returning true consumes the long tap, so no plain click is delivered after it.
                return true;
            }
        });

        if (posSelecionada == position) {
            produtoLineHolder.rowLinearlayout.setBackgroundColor(Color.LTGRAY);
        } else {
            // Color 0 is fully transparent, which clears any gray left on a recycled holder.
            produtoLineHolder.rowLinearlayout.setBackgroundColor(0);
        }

    }

    @Override
    public int getItemCount() {
        return listaProds.size();
    }

}
