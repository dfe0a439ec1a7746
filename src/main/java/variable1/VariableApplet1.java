/*
 * Builds the applet's interface: the animation canvas in the centre and, below it, fields for sand
 * mass, sand flow and friction coefficient plus three buttons. init creates the hilo and the
 * canvas, lays out the panels and starts the hilo. One Accion object listens to all three buttons.
 * The handlers read and check the fields, reset the canvas through setNuevo, and send hilo a
 * message code: 2 on starting or resuming, 0 on pausing, 1 on stepping.
 */
package variable1;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;

public class VariableApplet1
    extends Applet
{

    Panel Panel1 = new Panel();
    Panel Panel2 = new Panel();
    Panel Panel3 = new Panel();
    Panel Panel4 = new Panel();
    Panel Panel5 = new Panel();
    Panel Panel6 = new Panel();
    Panel Panel7 = new Panel();
    Label label1 = new Label();
    TextField textArena = new TextField();
    Label label2 = new Label();
    TextField textFlujo = new TextField();
    Label label3 = new Label();
    TextField textRozamiento = new TextField();
    Button btnEmpieza = new Button();
    Button btnPausa = new Button();
    Button btnPaso = new Button();
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();

    MiCanvas canvas;
    Hilo hilo;
    /**
     * Decides which code the pause button sends next; stepping also clears it, so the next pause
     * press resumes.
     */
    boolean bEnMarcha = false; // Si el movimiento está en marcha

    //Construir el Applet
    public VariableApplet1()
    {
    }

    //Inicializar el Applet
    public void init()
    {
        try
        {
            // Any setup exception is printed, and the rest of the setup is skipped.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //Inicialización de los componentes
    private void jbInit() throws Exception
    {

        // Integer.parseInt throws NumberFormatException when the parameter is absent or not a
        // whole number.
        int ancho = Integer.parseInt(getParameter("WIDTH"));
        int alto = Integer.parseInt(getParameter("HEIGHT"));
        this.setSize(new Dimension(ancho, alto));
        // hilo must exist before the canvas paints, since cilindro calls parent.hilo.putMsg.
        hilo = new Hilo(this);
        canvas = new MiCanvas(this);

        // Paneles
        Panel1.setBackground(Color.lightGray);
        Panel7.setBackground(Color.gray);

        // Layout manager
        Panel1.setLayout(borderLayout3);
        Panel2.setLayout(borderLayout2);
        Panel3.setLayout(borderLayout1);
        Panel7.setLayout(flowLayout4);
        Panel6.setLayout(flowLayout3);
        Panel5.setLayout(flowLayout2);
        Panel4.setLayout(flowLayout1);
        label1.setText("Masa de arena (kg)");
        textArena.setText("1");
        textArena.setColumns(4);
        label2.setText("Flujo de arena (kg/s)");
        // Validación de números reales > 0
        ValidaDouble valDouble = new ValidaDouble();
        textFlujo.addFocusListener(valDouble);
        textArena.addFocusListener(valDouble);
        textRozamiento.addFocusListener(valDouble);
        // Valores del flujo de arena
        textFlujo.setText("0.8"); //0.8
        textFlujo.setColumns(4);
        label3.setText("Coef. rozamiento");
        textRozamiento.setText("0.5"); //0.5
        textRozamiento.setColumns(4);

        // Botones de control
        Accion accion = new Accion(this);
        btnEmpieza.addActionListener(accion);
        btnPaso.addActionListener(accion);
        btnPausa.addActionListener(accion);
        btnEmpieza.setLabel("Empieza");
        btnPausa.setLabel("  Pausa  ");
        btnPaso.setLabel("Paso");

        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setVgap(1);
        flowLayout2.setAlignment(FlowLayout.RIGHT);
        flowLayout2.setVgap(1);
        flowLayout3.setAlignment(FlowLayout.RIGHT);
        flowLayout3.setVgap(1);
        flowLayout4.setVgap(1);

        //  El applet
        this.setLayout(borderLayout4);
        // The south strip's west half holds the sand mass and flow rows; its centre holds the
        // friction row above the button row.
        this.add(Panel1, BorderLayout.SOUTH);
        this.add(canvas, BorderLayout.CENTER);

        // Panel del sur
        Panel1.add(Panel2, BorderLayout.WEST);
        Panel2.add(Panel4, BorderLayout.CENTER);
        Panel4.add(label1, null);
        Panel4.add(textArena, null);
        Panel2.add(Panel5, BorderLayout.SOUTH);
        Panel5.add(label2, null);
        Panel5.add(textFlujo, null);

        Panel1.add(Panel3, BorderLayout.CENTER);
        Panel3.add(Panel6, BorderLayout.CENTER);
        Panel6.add(label3, null);
        Panel6.add(textRozamiento, null);
        Panel3.add(Panel7, BorderLayout.SOUTH);
        Panel7.add(btnEmpieza, null);
        Panel7.add(btnPausa, null);
        Panel7.add(btnPaso, null);
        // Pause and step stay disabled until the first accepted start, so neither sends a message
        // before setNuevo has set up an experiment.
        btnPausa.setEnabled(false);
        btnPaso.setEnabled(false);
        // Lanzar la animación
        hilo.start();
    }

    //Get Applet information
    public String getAppletInfo()
    {
        return "(C) Autor Ejemplo. Universidad Ejemplo";
    }

    // Accion comenzar
    void btnEmpieza_actionPerformed(ActionEvent e)
    {
        // Double.valueOf throws NumberFormatException on non-numeric text, before any state
        // changes.
        double mArena = Double.valueOf(textArena.getText()).doubleValue();
        double flujo = Double.valueOf(textFlujo.getText()).doubleValue();
        double roza = Double.valueOf(textRozamiento.getText()).doubleValue();
        //Error si el rozamiento es mayor que la fuerza vertical de la arena
        if(canvas.mBloque<roza*1.1*mArena) {
        	// Rejects inputs whose initial friction on the full container, roza*1.1*mArena,
        	// exceeds the block's weight, which would start with negative acceleration: mArena = 1
        	// and roza = 1 gives 1 < 1.1 and is refused.
        	textRozamiento.requestFocus();
        	textRozamiento.selectAll();
        	return;
        }
        //Si todo es correcto
        canvas.setNuevo(mArena, flujo, roza);
        btnPausa.setEnabled(true); //habilitado
        btnPaso.setEnabled(true);
        // Resets the label in case a previous run left it reading Continua.
        btnPausa.setLabel("  Pausa  "); //de programa
        bEnMarcha = true;
        hilo.putMsg(2); //Empezar movimiento
    }

    // Accion pausa-continua
    void btnPausa_actionPerformed(ActionEvent e)
    {
        // Sends 0 or 2 according to bEnMarcha and relabels the button to offer the opposite
        // action.
        if(bEnMarcha) { //En ejecución
        	hilo.putMsg(0); //Parada
        	btnPausa.setLabel("Continua");
        	bEnMarcha=false;        	
        } else { //Parado
        	btnPausa.setLabel("  Pausa  ");
        	hilo.putMsg(2);  //Continúa
        	bEnMarcha=true;
        }
    }

    // Accion paso
    void btnPaso_actionPerformed(ActionEvent e)
    {
        // Marking the run stopped makes the pause button read Continua, and its next press sends
        // 2.
        hilo.putMsg(1); //Paso
        btnPausa.setLabel("Continua");
        bEnMarcha=false;
  }
}
