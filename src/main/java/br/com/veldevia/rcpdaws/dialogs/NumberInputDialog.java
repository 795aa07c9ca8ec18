/*
 * Numeric keypad dialog that builds a value string, with a comma as decimal separator, from button
 * presses and, on OK, writes it into the observer TextView and notifies the listener. The editor
 * takes no keyboard input, so every change goes through the texto field, which onClick and the
 * rating and star handlers rewrite and then echo to the editor. For the "Preço Unitário" title it
 * also shows price tiers from the shared Globals.listaValores: indexes 0–2 map to rating stars
 * 1–3, index 3 to starButtonSupervisor and index 4 to starButtonGerente. The editado flag decides
 * whether a rating change loads a tier value or only mirrors texto.
 */
package br.com.veldevia.rcpdaws.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.veldevia.android.utils.NumberInputDialogListener;
import br.com.veldevia.rcpdaws.R;
import br.com.veldevia.rcpdaws.android.utils.AndroidUtils;
import br.com.veldevia.rcpdaws.android.utils.Globals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NumberInputDialog extends Dialog implements View.OnClickListener {

	private TextView observer;
	private NumberInputDialogListener listener;
	/**
	 * texto holds the value being typed and is what OK copies out; textoOriginal is the observer's
	 * text at start, shown only as the editor hint.
	 */
	private String texto, textoOriginal;
	/**
	 * Only checked for null: a non-null value hides the comma button, so only whole numbers can be
	 * typed.
	 */
	private Integer inteiro;
	private EditText editor;
	private Button b1, b2, b3, b4, b5, b6, b7, b8, b9, b0, ok, virg, bsp,
			clear;
	private ImageButton starButtonGerente, starButtonSupervisor;
	private LinearLayout layoutValores;
	private RatingBar ratingBar;
	private TextView tvTitulo;
	/**
	 * When false, rating changes leave texto alone; exibeValores sets it false while it marks the
	 * tier of the hinted value, so that marking does not overwrite the entry.
	 */
	private boolean editado;
	private boolean isEventoComercial;

	public NumberInputDialog(Context context, TextView observer,
			NumberInputDialogListener listener, Integer inteiro, boolean isEventoComercial) {

		super(context);

		this.observer = observer;
		this.listener = listener;
		this.inteiro = inteiro;
		this.isEventoComercial = isEventoComercial;

		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.numberinput);
		ImageView ivIconeApp = (ImageView) findViewById(R.id.ivIconeApp);
		tvTitulo = (TextView) findViewById(R.id.tvAppHeader);
		ivIconeApp.setImageResource(R.drawable.ic_calc);

		b1 = (Button) findViewById(R.id.nd_b1);
		b1.setOnClickListener(this);
		b2 = (Button) findViewById(R.id.nd_b2);
		b2.setOnClickListener(this);
		b3 = (Button) findViewById(R.id.nd_b3);
		b3.setOnClickListener(this);
		b4 = (Button) findViewById(R.id.nd_b4);
		b4.setOnClickListener(this);
		b5 = (Button) findViewById(R.id.nd_b5);
		b5.setOnClickListener(this);
		b6 = (Button) findViewById(R.id.nd_b6);
		b6.setOnClickListener(this);
		b7 = (Button) findViewById(R.id.nd_b7);
		b7.setOnClickListener(this);
		b8 = (Button) findViewById(R.id.nd_b8);
		b8.setOnClickListener(this);
		b9 = (Button) findViewById(R.id.nd_b9);
		b9.setOnClickListener(this);
		b0 = (Button) findViewById(R.id.nd_b0);
		b0.setOnClickListener(this);
		virg = (Button) findViewById(R.id.nd_virg);
		virg.setOnClickListener(this);
		bsp = (Button) findViewById(R.id.nd_bsp);
		bsp.setOnClickListener(this);
		clear = (Button) findViewById(R.id.nd_ac);
		clear.setOnClickListener(this);
		ok = (Button) findViewById(R.id.nd_ok);
		ok.setOnClickListener(this);
		editor = (EditText) findViewById(R.id.nd_editor);
		// TYPE_NULL with a hidden cursor keeps the soft keyboard away, so the dialog's buttons are
		// the only input path.
		editor.setCursorVisible(false);
		editor.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); // Alinha o texto a direita
		editor.setInputType(InputType.TYPE_NULL);

		layoutValores = (LinearLayout) findViewById(R.id.layoutPrecosComissao);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);

		starButtonGerente = (ImageButton) findViewById(R.id.starButtonGerente);
        starButtonSupervisor = (ImageButton) findViewById(R.id.starButtonSupervisor);

		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Any rating change first deselects both star buttons, so choosing a rating tier
				// drops an earlier star choice.
				starButtonGerente.setImageResource(R.drawable.ic_star_red_disabled);
                starButtonSupervisor.setImageResource(R.drawable.ic_star_yellow_disabled);
				
				// With editado true, rating 0 empties the entry and ratings 1–3 load listaValores
				// index 0–2 as comma text; e.g. rating 2 with list [10, 12, 15] gives "12". With
				// editado false, texto stays as it was.
				if (rating == 0.0 && editado) {
					allclear(null);
				}
				if (rating == 1.0 && editado) {
					texto = AndroidUtils.trocaCaracter(String.valueOf(Globals.listaValores.get(0)) ,".",",");
				}
				if (rating == 2.0 && editado) {
					texto = AndroidUtils.trocaCaracter(String.valueOf(Globals.listaValores.get(1)) ,".",",");
				}
				if (rating == 3.0 && editado) {
					texto = AndroidUtils.trocaCaracter(String.valueOf(Globals.listaValores.get(2)) ,".",",");
				}
                // Runs in every case, so even a rating set by exibeValores writes the current
                // texto into the editor again.
                editor.setText(texto);
			}
		});

		starButtonSupervisor.setImageResource(R.drawable.ic_star_yellow_disabled);
		starButtonSupervisor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The rating is reset before texto is assigned: the rating callback this can
				// trigger may clear texto, so the tier value has to be written after it.
				ratingBar.setRating(0);

				starButtonSupervisor.setImageResource(R.drawable.ic_star_yellow_enabled);
				starButtonGerente.setImageResource(R.drawable.ic_star_red_disabled);
				
				// Index 3 is the supervisor tier; onStart shows this button only for a commercial
				// event and not when the list has three or fewer entries.
				texto = AndroidUtils.trocaCaracter(String.valueOf(Globals.listaValores.get(3)) ,".",",");
				editor.setText(texto);
			}
		});

		starButtonGerente.setImageResource(R.drawable.ic_star_red_disabled);
		starButtonGerente.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				ratingBar.setRating(0);

				starButtonGerente.setImageResource(R.drawable.ic_star_red_enabled);
				starButtonSupervisor.setImageResource(R.drawable.ic_star_yellow_disabled);
				
				// Index 4 is the starButtonGerente tier, read the same way as the supervisor one.
				texto = AndroidUtils.trocaCaracter(String.valueOf(Globals.listaValores.get(4)) ,".",",");
				editor.setText(texto);
			}
		});
	}

	@Override
	public void onStart() {
		// Evaluated as (list present and size <= 3) || not commercial, so the stars are hidden for
		// non-commercial use whatever the list holds.
		if (Globals.listaValores != null && Globals.listaValores.size() <= 3 || !isEventoComercial) {
			starButtonSupervisor.setVisibility(View.GONE);
			starButtonGerente.setVisibility(View.GONE);
		} else {
			starButtonSupervisor.setVisibility(View.VISIBLE);
			starButtonGerente.setVisibility(View.VISIBLE);
		}
		textoOriginal = "";
		if (observer != null) {
			textoOriginal = observer.getText().toString();
		}

		// The editor starts empty with the old value as hint; if OK is pressed without typing,
		// texto stays "" and the observer keeps its text.
		editor.setText(null);
		editor.setHint(textoOriginal);

		texto = "";
		if (inteiro != null) {
			virg.setVisibility(View.GONE);
		} else {
			virg.setVisibility(View.VISIBLE);
		}

		exibeValores();
	}

	public void setObserver(TextView observer) {
		this.observer = observer;
	}

	public void adicionar(View view) {
		// Digit buttons append their own label, so the button text is exactly what ends up in the
		// value.
		texto += ((Button) view).getText();
		editor.setText(texto);
	}

	public void backspace(View view) {
		if (texto != null && texto.length() > 0) {
			texto = texto.substring(0, texto.length() - 1);	
			editor.setText(texto);
		}
	}

	public void allclear(View view) {
		texto = "";
		editor.setText(texto);
	}

	@Override
	public void onClick(View v) {
		if (v == bsp) {
			backspace(v);
		} else if (v == clear) {
			allclear(v);
		} else if (v == virg) {
			// A comma is added only once and never first: "12" becomes "12,", a second press does
			// nothing, and an empty entry ignores it.
			if (texto.indexOf(',') < 0 && texto.length() > 0) {
				texto += ",";
				editor.setText(texto);
			}
		} else if (v == ok) {
			// Blank input does not overwrite the observer, leaving the previous value in place.
			if (observer != null && texto != null && texto.trim().length() > 0) {
				observer.setText(texto);
			}
			// The listener is notified after the observer is updated, so it can read the new text.
			if (listener != null) {
				listener.editingEnded();
			}
			exibeValores();
			dismiss();
		} else {
			adicionar(v);
		}
	}
	
	@Override
	public void setTitle(CharSequence title) {
		tvTitulo.setText(title);

		// The tier layout appears only for this exact title with a non-empty list; with this title
		// but an empty list its visibility is left as it was.
		if (title.equals("Preço Unitário")) {
			if (Globals.listaValores.size() > 0) {
				layoutValores.setVisibility(View.VISIBLE);
			}
		} else {
			layoutValores.setVisibility(View.GONE);
		}
	}

	public void setValores(List<BigDecimal> valores) {
		// The fresh ArrayList is replaced at once, so the global ends up as the caller's own list
		// object, shared with the caller and any code reading Globals.listaValores.
		Globals.listaValores = new ArrayList<BigDecimal>();
		Globals.listaValores = valores;
	}

	public void exibeValores() {
		
		// Once the hint is non-empty this path reads indexes 0, 1 and 2 unconditionally, so it
		// needs at least three entries.
		if (tvTitulo.getText().toString().equals("Preço Unitário") &&
				Globals.listaValores.size() > 0) {
			// If the rating was non-zero and editado is still true, this reset makes the rating
			// callback empty texto and the editor.
			ratingBar.setRating(0);
			starButtonGerente.setImageResource(R.drawable.ic_star_red_disabled);
			starButtonSupervisor.setImageResource(R.drawable.ic_star_yellow_disabled);
			
			// The hint must be numeric with a comma decimal. An empty hint shows no tier.
			String hint = editor.getHint().toString();
			if (hint.trim().length() == 0) {
				editado = true;
				return;
			}
			double valor = Double.parseDouble(AndroidUtils
                    .trocaCaracter(hint, ",", "."));
			// enquanto editado for falso, o listener da nota nao altera o texto
			editado = false;
			// With list [10, 12, 15, 9, 8]: hint "11,5" parses to 11.5 and gets rating 1, "20"
			// gets rating 3, and "8,5" is below 10, not at or under 8 but under 9, so only the
			// supervisor star lights.
			if (valor >= Globals.listaValores.get(0).doubleValue()
					&& valor < Globals.listaValores.get(1).doubleValue()) {
				ratingBar.setRating(1);
			} else if (valor >= Globals.listaValores.get(1).doubleValue()
					&& valor < Globals.listaValores.get(2).doubleValue()) {
				ratingBar.setRating(2);
			} else if (valor >= Globals.listaValores.get(2).doubleValue()) {
				ratingBar.setRating(3);
			} else {
				// Below the first tier, index 4 is tested first, so a value at or under it lights
				// only starButtonGerente even though it is also under index 3.
				if (isEventoComercial && Globals.listaValores.size() > 4) {
					if (valor <= Globals.listaValores.get(4).doubleValue()) {
						starButtonGerente.setImageResource(R.drawable.ic_star_red_enabled);
					} else if (valor <= Globals.listaValores.get(3).doubleValue()) {
						starButtonSupervisor.setImageResource(R.drawable.ic_star_yellow_enabled);
					}
				}
			}
			// Set again afterwards so later rating changes by the user load tier values.
			editado = true;
		}
	}
}
