/*
 * Lists sales orders whose emission date falls in a chosen date range, totals their value and item
 * count, and shows the items of the row the user taps. The transmitted option merges the main
 * database history with transmitted local orders; the other option shows only local orders that
 * are still pending or marked duplicated. Pending local orders can be deleted, or opened for
 * editing in IniciarPedido, and on return the list is rebuilt and the same row reselected. The
 * date range and the position saved before editing are static, so they outlive this activity
 * instance, while pedidos must stay index-aligned with the displayed rows.
 */
package br.com.veldevia.rcpdaws.activitys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.veldevia.rcpd.model.AreaVenda;
import br.com.veldevia.rcpd.model.Cliente;
import br.com.veldevia.rcpd.model.Produto;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.adapters.PDListAdapter;
import br.com.veldevia.rcpdaws.android.modelo.Pedido;
import br.com.veldevia.rcpdaws.android.utils.DateFormatter;
import br.com.veldevia.rcpdaws.android.utils.Globals;
import br.com.veldevia.rcpdaws.android.utils.LineFormatter;
import br.com.veldevia.rcpdaws.bd.AreaVendaDAO;
import br.com.veldevia.rcpdaws.bd.ClienteDAO;
import br.com.veldevia.rcpdaws.bd.OperadorLogisticoDAO;
import br.com.veldevia.rcpdaws.bd.PedidoDAO;
import br.com.veldevia.rcpdaws.bd.ProdutoDAO;
import br.com.veldevia.rcpdaws.bd.local.AtendimentoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemComboPedidoDAO;
import br.com.veldevia.rcpdaws.bd.local.ItemPedido;
import br.com.veldevia.rcpdaws.bd.local.PedidoDAOLocal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HistPedidos extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener, PDListAdapter.OnItemClickListener {

	/**
	 * Static fields belong to the class, not the instance, so the chosen dates and the saved row
	 * survive the activity being finished and recreated.
	 */
	private static Spinner spFiltro;
	private static Calendar dataIni;
	private static Calendar dataFim;
	/**
	 * Row index stored by editar before launching the editor and consumed, then reset to -1, by
	 * onActivityResult for request 62981.
	 */
	private static int pedidoSelecionado = -1;
	private static int spStatusIdx;
	
	/**
	 * Tells onDateSet which date the shared picker callback is editing: 1 for the start date, 2
	 * for the end date.
	 */
	private int modo = 0;

	private ListView lstPedidos;
	private PDListAdapter lstAdapter;
	private Button btDataIni;
	private Button btDataFim;
	private TextView lbVlrTotal;
	private TextView lbTotalItens;
	private Button btEdicao;
	private RadioButton rbTransmitidos;
	private RadioButton rbNaoTransmitidos;
	private EditText txtFiltro;
	private ImageButton btBuscar;

	private ProdutoDAO prodDao;
	private PedidoDAO pedDao;
	private PedidoDAOLocal pedLocalDao;
	private ClienteDAO cliDao;
	private AreaVendaDAO avDao;
	private ItemComboPedidoDAO itComboPedDAO;
	private AtendimentoDAO atdDao;
	private Cliente cliente;
	private SQLiteDatabase banco;
	private SQLiteDatabase bancoLocal;

	/**
	 * Index into pedidos of the tapped row, or -1 when none; filtrar resets it because the rows it
	 * pointed to are replaced.
	 */
	private int posSelecionada = -1;
	/**
	 * Parallel to the adapter rows: an order is added only when its row is added, so a row
	 * position is also its index here.
	 */
	private List<Pedido> pedidos;

	@Override
	public void onCreate( final Bundle icicle ) {
		super.onCreate( icicle );
		setContentView( R.layout.histpedidos );
		getSupportActionBar().hide();
		
		((TextView) findViewById( R.id.tvAppHeader)).setText( getTitle() );

		// Every setup step sits in one catch-all, so a failure is only printed and the fields
		// assigned after it stay null.
		try {
			AplicacaoRCPD app = ((AplicacaoRCPD)getApplication());
			banco = app.getBanco();
			prodDao = new ProdutoDAO( banco );
			pedDao = new PedidoDAO( banco );
			avDao = new AreaVendaDAO( banco );
			cliDao = new ClienteDAO( banco );
			itComboPedDAO = new ItemComboPedidoDAO(banco);

			bancoLocal = app.getBancoLocal();
			// The local order DAO works over the local database but also receives an operator DAO
			// built on the main database.
			pedLocalDao = new PedidoDAOLocal( bancoLocal, new OperadorLogisticoDAO(banco) );
			atdDao = new AtendimentoDAO( bancoLocal );

			btDataIni = (Button)findViewById( R.id.histped_dtini );
			btDataFim = (Button)findViewById( R.id.histped_dtfim );

			// Only created when null, so a range picked earlier (held statically) is kept instead
			// of being reset to today.
			if ( dataIni == null ) {
				dataIni = Calendar.getInstance();
			}
			if ( dataFim == null ) {
				dataFim = Calendar.getInstance();
			}

			rbTransmitidos = (RadioButton)findViewById( R.id.rbTransmitidos );
			rbNaoTransmitidos = (RadioButton)findViewById( R.id.rbNaoTransmitidos );
			
			btDataIni.setText( DateFormatter.formatNormal( dataIni.getTime() ) );
			btDataFim.setText( DateFormatter.formatNormal( dataFim.getTime() ) );

			spFiltro = (Spinner)findViewById( R.id.histped_opcaoFiltro );
			spFiltro.setOnItemSelectedListener( this );

			txtFiltro = (EditText)findViewById( R.id.histped_edfiltro );
			lbVlrTotal = (TextView)findViewById( R.id.histped_vlrtotal );
			lbTotalItens = (TextView)findViewById( R.id.histped_totalitens );
			lstPedidos = (ListView)findViewById( R.id.histped_pedidos );
			btEdicao = (Button)findViewById( R.id.histped_bteditar );
			btBuscar = (ImageButton)findViewById( R.id.histped_findButton );
			btBuscar.setVisibility( View.INVISIBLE );

			lstPedidos.requestFocus();
			
			// Transmitted is the default view and editing starts disabled; filtrar enables the
			// edit button only when the other option is chosen.
			rbTransmitidos.setChecked( true );
			if ( rbTransmitidos.isChecked() ) {
				btEdicao.setEnabled( false );
			}
		} catch ( Throwable e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets modo before showing the picker so onDateSet updates the start date; the picker opens on
	 * the current start date.
	 */
	public void alterarDataIni( View v ) {
		modo = 1;
		new DatePickerDialog( HistPedidos.this
				, HistPedidos.this
				, dataIni.get( Calendar.YEAR )
				, dataIni.get( Calendar.MONTH )
				, dataIni.get( Calendar.DAY_OF_MONTH ) ).show();
	}

	public void alterarDataFim( View v ) {
		modo = 2;
		new DatePickerDialog( HistPedidos.this
				, HistPedidos.this
				, dataFim.get( Calendar.YEAR )
				, dataFim.get( Calendar.MONTH )
				, dataFim.get( Calendar.DAY_OF_MONTH ) ).show();
	}

	/**
	 * Keeps the range ordered: if the new start is after the end, the end is moved to the same
	 * instant, and the reverse for a new end. Example: end is day 5 and the start is picked as day
	 * 10, so the end also becomes day 10.
	 */
	public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
		if ( modo == 1 ) {
			dataIni.set( Calendar.YEAR, year );
			dataIni.set( Calendar.MONTH, monthOfYear );
			dataIni.set( Calendar.DAY_OF_MONTH, dayOfMonth );
			if ( dataIni.after(dataFim) ) {
				dataFim.setTimeInMillis( dataIni.getTimeInMillis() );
			}
		}
		else if ( modo == 2 ) {
			dataFim.set( Calendar.YEAR, year );
			dataFim.set( Calendar.MONTH, monthOfYear );
			dataFim.set( Calendar.DAY_OF_MONTH, dayOfMonth );
			if ( dataFim.before(dataIni) ) {
				dataIni.setTimeInMillis( dataFim.getTimeInMillis() );
			}
		}

		btDataIni.setText( DateFormatter.formatNormal( dataIni.getTime() ) );
		btDataFim.setText( DateFormatter.formatNormal( dataFim.getTime() ) );
	}

	public void filtrar( View v ) {
		// The range check uses the full Calendar times, so a reversed range only shows a message
		// and leaves the list unchanged.
		if ( dataFim.before(dataIni) ) {
			Toast.makeText( this, "Intervalo de datas incorreto.", Toast.LENGTH_SHORT ).show();
			return;
		}

		posSelecionada = -1;

		switch ( spFiltro.getSelectedItemPosition() ) {
			case 2: {
				String filtro = "";
				try {
					filtro = txtFiltro.getEditableText().toString().trim();
				} catch ( Throwable t ) { }
			}
		}

		// Totals are cleared first so an empty result shows zero rather than the previous figures.
		lbVlrTotal.setText( "0,00" );
		lbTotalItens.setText( "0" );
		
		// Dates become strings in the inverted format because emission dates are stored as text
		// and compared with compareTo further down.
		String ini = DateFormatter.formatInverted( dataIni.getTime() );
		String fim = DateFormatter.formatInverted( dataFim.getTime() );

		List<br.com.veldevia.rcpd.model.Pedido> pedidos;
		List<Pedido> lp = new LinkedList<Pedido>();
		// Transmitted view: all main-database history in range, plus local orders with status T
		// and duplicated flag N.
		if (rbTransmitidos.isChecked()) {
			pedidos = pedDao.historicoPorDatas(ini, fim);
			if (pedidos != null && !pedidos.isEmpty()) {
				for (br.com.veldevia.rcpd.model.Pedido pdo : pedidos) lp.add(new Pedido(pdo));
			}

			// Errors reading local orders are swallowed, leaving whatever was already collected
			// from the main database.
			try {
				List<br.com.veldevia.rcpdaws.bd.local.Pedido> listpd = pedLocalDao.listPedidosPorData(ini, fim);
				if (listpd != null && !listpd.isEmpty()) {
					for (br.com.veldevia.rcpdaws.bd.local.Pedido pdo : listpd) {
						if (!"T".equals(pdo.getStatus())) continue;
						if (!"N".equals(pdo.getDuplicado())) continue;
						lp.add(new Pedido(pdo));
					}
				}
			} catch (Throwable t) {
			}
		} else {
			// Pending view: local orders whose status is not T, or which are flagged S as
			// duplicated, whatever their status.
			btEdicao.setEnabled( true );
			try {
				List<br.com.veldevia.rcpdaws.bd.local.Pedido> listpd = pedLocalDao.listPedidosPorData(ini, fim);
				if (listpd != null && !listpd.isEmpty()) {
					for (br.com.veldevia.rcpdaws.bd.local.Pedido pdo : listpd) {
						if (!"T".equals(pdo.getStatus()) || "S".equals(pdo.getDuplicado())) lp.add(new Pedido(pdo));
					}
				}
			} catch (Throwable t) {
			}
		}

		// Both the order list and the row texts are rebuilt from scratch on each call.
		this.pedidos = new ArrayList<Pedido>();
		List<String> data = new ArrayList<String>();

		if ( !lp.isEmpty() ) {
			Pedido pedido;
			Cliente oCliente;
			LineFormatter formater = new LineFormatter();
			
			String codigoCliente;
			String item;
			double totalPedido;
			double vlrTotalPedido;
			int totalItens = 0;

			vlrTotalPedido = 0;
			for ( Pedido bean: lp ) {
				pedido = bean;
				
				// The emission date is checked again against the textual bounds; orders outside
				// them add nothing to rows or totals.
				if ( ( pedido.getDataEmissao().compareTo(ini) >= 0 ) && ( pedido.getDataEmissao().compareTo(fim) <= 0 ) ) {
					List<Object> ipedidos = new LinkedList<Object>();
					if ( pedido.isLocal() ) {
						// Items come from the same database the order came from, and their count
						// feeds the item total.
						ipedidos.addAll(pedLocalDao.findItens(pedido.getNumero()));
					} else {
						ipedidos.addAll(pedDao.findItens(pedido.getNumero()));
					}

					totalItens += ipedidos.size();

					totalPedido = LineFormatter.parseDouble( pedido.getValorTotal() );
					// The stored inverted date is parsed and reformatted for display in an
					// 11-character right-aligned column.
					item = DateFormatter.formatNormal( DateFormatter.parseInverted( pedido.getDataEmissao() ) );
					formater.addField( item, 11, LineFormatter.RIGHT_ALIGNMENT );

					item = pedido.getNumero();
					// Numbers longer than 10 characters keep only their last 6; for example
					// "ABCDEFGHIJKL" is shown as "GHIJKL".
					if ( item.length() > 10 ) {
						item = item.substring( item.length() - 6 );
					}
					formater.addField( item, 9, LineFormatter.RIGHT_ALIGNMENT );

					formater.addValueField( totalPedido, 10 );

					// When no client matches the CNPJ, the order gets no row and no entry in
					// pedidos, but its value and items were already counted in the totals.
					oCliente = cliDao.find( pedido.getCnpjCliente() );
					
					if ( oCliente != null ) {
						codigoCliente = oCliente.getCodigo(); 
						formater.addField( codigoCliente, 7, LineFormatter.RIGHT_ALIGNMENT );
						// The padded columns are taken and the formatter cleared, then the company
						// name is appended unpadded as the last column.
						data.add( formater.getLineAndClear() + oCliente.getRazaoSocial() );
						// Keeps the order list aligned with the displayed rows
						this.pedidos.add( pedido );
					} else {
						System.err.println("N\u00e3o encontrou cliente com CNPJ: ["+pedido.getCnpjCliente()+"]");
					}
					vlrTotalPedido += totalPedido;
				}
			}

			lbVlrTotal.setText( LineFormatter.formatValue( vlrTotalPedido ) );
			lbTotalItens.setText( String.valueOf(totalItens) );
		}

		// A new adapter replaces the old rows, and the item table is emptied because no row is
		// selected anymore.
		lstAdapter = new PDListAdapter( this, R.layout.list_item_full, data, lstPedidos );
		lstAdapter.addOnItemClickListener( this );
		lstPedidos.setAdapter( lstAdapter );

		TableLayout tabela = (TableLayout)findViewById( R.id.histped_itens_tabela ); 
		tabela.removeAllViews();
	}

	/**
	 * Works only when the spinner is on option 1; CadCliente is opened in access mode 2 and its
	 * result code is later read as the client code.
	 */
	public void buscarCliente( View v ) {
		if ( spFiltro.getSelectedItemPosition() == 1 ) {
			cliente = null;
			CadCliente.tipoAcesso = 2;
			Intent it = new Intent( this, CadCliente.class );
			startActivityForResult( it, 998 );
		}
	}

	/**
	 * cliente is cleared for any result. For 998 a positive result code is looked up as a client
	 * code; for 62981 the list is refreshed and the row that was being edited is selected and
	 * shown again.
	 */
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		cliente = null;
			if ( ( requestCode == 998 ) && ( resultCode > 0 ) ) {
				cliente = cliDao.findByCodigo( String.valueOf(resultCode) );
				if ( cliente != null ) {
					// Atualiza texto exibindo razao social do cliente selecionado...
					txtFiltro.setText( cliente.getRazaoSocial() );
				}
			} else
				if ( ( requestCode == 62981 ) && ( resultCode > 0 ) ) {
					// Atualiza a lista para reexibir o pedido atualizado... 
					filtrar( null );
					lstPedidos.setSelection( pedidoSelecionado );
					itemClicked( pedidoSelecionado );
					pedidoSelecionado = -1;
				}
	}

	/**
	 * A result is set only when another activity started this one for a result; otherwise it just
	 * closes.
	 */
	public void voltar( View v ) {
		if ( getCallingActivity() != null ) {
			setResult( RESULT_OK, getIntent() );
		}
		finish();		
	}

	/**
	 * Free-text filtering is enabled only for option 2 and the client search button is visible
	 * only for option 1; any previous text or chosen client is dropped.
	 */
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		txtFiltro.setText( "" );
		txtFiltro.setEnabled( position == 2 );
		if ( position == 1 ) {
			btBuscar.setVisibility( View.VISIBLE );
		} else {
			btBuscar.setVisibility( View.INVISIBLE );
		}
		cliente = null;
	}

	/**
	 * Clears the item table and adds one row per item of the chosen order. Any exception, such as
	 * a position outside pedidos, stops the rendering and is only printed.
	 */
	public void itemClicked( int position ) {
		posSelecionada = position;

		try {
			Pedido pd = pedidos.get( position );
			TableLayout tabela = (TableLayout)findViewById( R.id.histped_itens_tabela ); 
			tabela.removeAllViews();

			TableRow linha;
			TextView conteudo;
			
			List<Object> ipedidos = new LinkedList<Object>();
			// Local and main-database orders return different item classes, so the loop casts each
			// item using the same isLocal flag.
			if ( pd.isLocal() ) {
				ipedidos.addAll(pedLocalDao.findItens(pd.getNumero()));
			} else {
				ipedidos.addAll(pedDao.findItens(pd.getNumero()));
			}

			if ( !ipedidos.isEmpty() ) {
				Iterator<Object> itens;
				Produto prod;
				br.com.veldevia.rcpd.model.ItemPedido ip;
				ItemPedido ipl;
				for ( itens = ipedidos.iterator(); itens.hasNext(); ) { {
					if ( pd.isLocal() ) {
						ip = null;
						ipl = (ItemPedido)itens.next();
					} else {
						ipl = null;
						ip = (br.com.veldevia.rcpd.model.ItemPedido)itens.next();
					}
					if ( ipl != null ) {
						prod = prodDao.find( ipl.getCodProduto() );
					} else {
						prod = prodDao.find( ip.getCodProduto() );
					}

					// CRIANDO LINHA DA TABELA *****************************************************
					linha = new TableRow( this );
					linha.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
					linha.setPadding(5, 5, 5, 5);

					conteudo = new TextView(this);
					// Shows the last six characters of the product code; a code shorter than six
					// throws, and rows already added stay in the table.
					conteudo.setText( prod.getCodigo().substring( prod.getCodigo().length() - 6 ) );
					conteudo.setGravity(Gravity.RIGHT);
					conteudo.setTextSize(20);
					conteudo.setPadding(10, 3, 10, 3);
					conteudo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
					linha.addView(conteudo);

					conteudo = new TextView(this);
					String cat = ipl != null ? ipl.getCategoria() : ip.getCategoria();
					conteudo.setText(cat);
					conteudo.setGravity(Gravity.CENTER);
					conteudo.setTextSize(20);
					conteudo.setPadding(10, 3, 10, 3);
					conteudo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
					linha.addView(conteudo);

					conteudo = new TextView(this);
					conteudo.setText(prod.getDescricao());
					conteudo.setPadding(10, 3, 10, 3);
					conteudo.setTextSize(20);
					conteudo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
					linha.addView(conteudo);

					conteudo = new TextView(this);
					// The quantity is rounded to a whole number for display; for example 2.5
					// becomes 3.
					conteudo.setText(String.valueOf( Math.round( ipl != null ? ipl.getQuantidade() : ip.getQuantidade() ) ));
					conteudo.setPadding(10, 3, 10, 3);
					conteudo.setGravity(Gravity.RIGHT);
					conteudo.setTextSize(20);
					conteudo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
					linha.addView(conteudo);

					conteudo = new TextView(this);
					conteudo.setText(LineFormatter.formatMoney( ipl != null ? ipl.getPrecoUnitario() : ip.getPrecoUnitario() ));
					conteudo.setGravity(Gravity.RIGHT);
					conteudo.setTextSize(20);
					conteudo.setPadding(10, 3, 10, 3);
					conteudo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
					linha.addView(conteudo);

					conteudo = new TextView(this);
					conteudo.setText( LineFormatter.formatValue( ipl != null ? ipl.getPrecoTotal() : ip.getPrecoTotal() ) );
					conteudo.setGravity(Gravity.RIGHT);
					conteudo.setTextSize(20);
					conteudo.setPadding(10, 3, 10, 3);
					conteudo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
					linha.addView(conteudo);

					tabela.addView( linha, new TableRow.LayoutParams( TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT ) );
				}}
			}
			tabela.invalidate();
		} catch ( Throwable e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only in the pending view with a selected row, and only for a local order whose status
	 * is not T. The confirmation names the client found by CNPJ.
	 */
	public void removerPedido( View v ) {
		if ( rbNaoTransmitidos.isChecked() ) {
			if ( posSelecionada >= 0 ) {
				final Pedido pedido = pedidos.get( posSelecionada );
				if ( !pedido.isLocal() || "T".equals( pedido.getStatus() ) ) {
					return;
				}
				Cliente cliente = cliDao.find( pedido.getCnpjCliente() );
				AlertDialog.Builder builder = new AlertDialog.Builder( this );
				builder.setTitle( "Confirma\u00e7\u00e3o" );
				builder.setPositiveButton( "Sim", new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int id ) {
						// Deleting on confirmation removes the order, its exclusive promotion
						// rows, its competitor product rows and its combo items, all keyed by
						// order number, and then rebuilds the list.
						pedLocalDao.excluir( pedido.getNumero() );
						pedLocalDao.excluirPromocaoExclusivaVendaLocal( "nr_pedido = '" + pedido.getNumero() + "'" );
						pedLocalDao.excluirProdutoConcorrente( "nrPedido = '" + pedido.getNumero() + "'" );
						itComboPedDAO.delete( pedido.getNumero() );
						
						filtrar( null );
						posSelecionada = -1;
						dialog.cancel();
					}
				} );
				builder.setNegativeButton( "N\u00e3o", new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int id ) {
						dialog.cancel();
					}
				} );
				builder.setMessage( "Cancelar o pedido do cliente\n" + cliente.getRazaoSocial() + "?" );
				builder.setCancelable( true );
				builder.show();
			}
		}
	}

	/**
	 * Same guards as removerPedido. The local order is reloaded in full and its data is placed in
	 * static fields that IniciarPedido reads when it starts.
	 */
	public void editar( View v ) {
		if ( rbNaoTransmitidos.isChecked() ) {
			if ( posSelecionada >= 0 ) {
				Pedido pedido = pedidos.get( posSelecionada );
				if ( !pedido.isLocal() || "T".equals( pedido.getStatus() ) ) {
					return;
				}
				br.com.veldevia.rcpdaws.bd.local.Pedido oPedido = pedLocalDao.find( pedido.getNumero() );
				if ( oPedido == null ) {
					Toast.makeText( this, "Falha carregando pedido", Toast.LENGTH_LONG ).show();
					return;
				}
				Globals.pedido = oPedido;
				
				Cliente cliente = cliDao.find( pedido.getCnpjCliente() );
				List<AreaVenda> avl = avDao.getAreasVendaCliente( cliente.getCnpj() );
				
				// The loop keeps the last area whose code equals the order's area; if none
				// matches, IniciarPedido.areaVenda keeps its previous value.
				for ( AreaVenda av : avl ) {
					if ( av.getCodigo() == oPedido.getAreaCliente().intValue() ) {
						IniciarPedido.areaVenda = av;
					}
				}

				IniciarPedido.cliente = cliente;
				IniciarPedido.itens = new LinkedList<>();
				IniciarPedido.itens.addAll( pedLocalDao.findItens( oPedido.getNumeroPedido() ) );
				IniciarPedido.operadorLogistico = oPedido.getOperadorLogistico();

				Atendimento.atendimentoAtual = atdDao.buscar( oPedido.getCodAtendimento() );
				
				Globals.novoPedido = true;

				Intent it = new Intent( this, IniciarPedido.class );
				// The row is remembered so that, when the editor returns with request 62981,
				// onActivityResult can reselect it after refiltering.
				pedidoSelecionado = posSelecionada;
				Globals.editandoPedido = true;
				startActivityForResult( it, 62981 );
			}
		}
	}

	/**
	 * Nothing changes when the spinner loses its selection.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
