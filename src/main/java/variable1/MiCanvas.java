/*
 * Animates a sand-filled container dragged along a rough horizontal plane by a block hanging over
 * a pulley, while the sand drains out through an orifice. mover advances time by dt and computes
 * position, speed and acceleration. It uses closed-form expressions while sand remains and
 * constant-acceleration kinematics once it is gone, then requests a repaint. update draws each
 * frame off-screen through dispositivo, using the pixel origins and scale that origenEscalas sets
 * in paint. setNuevo resets the state and opens the outlet before motion starts.
 */
package variable1;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

public class MiCanvas
    extends Canvas
{
    VariableApplet1 parent;
    /**
     * Canvas size in pixels, plus the font's line height (cAlto) and the width of a "0" (cAncho),
     * which size margins, ticks and arrows.
     */
    int wAncho, wAlto, cAlto, cAncho;
    /**
     * Pixel origins: the container's right edge at x = 0 on the plane's top surface, the pulley's
     * x, and the top of the vertical ruler the block hangs beside.
     */
    int orgXCilindro, orgYCilindro, orgXPlano, orgYRegla;
    /**
     * Pixels per metre; a 400-pixel-tall canvas gives 100, so 1 cm is 1 pixel.
     */
    double escala;

    // DATOS DEL EXPERIMENTO Masas (kg), escala (cm/m)
    double mArena = 1.0, flujo = 0.8, roza = 0.5;
    /**
     * The factor 9.8*(1+roza) of x and v in mover holds only for a 1 kg block.
     */
    final double mBloque = 1.0, altoRecip = .5, anchoRecip = .2;
    /**
     * masaIni is container plus sand at the start; once all mArena drains, masaIni - mArena =
     * 0.1*mArena is the mass left moving.
     */
    double rOrificio, altoArena = altoRecip, masaIni = 1.1 * mArena;
    // Tiempo, posicion, velocidad, aceleracion
    double x = 0, v = 0, acel, t = 0, dt = .005, t0, v0, x0;
    Polygon pol = new Polygon();
    /**
     * bAbre stays false until the first setNuevo, so tubo draws the outlet closed; bVacio turns
     * true once the sand is gone and stops the sand fill and stream.
     */
    boolean bAbre = false, bVacio = false;

    Image imag;
    Graphics gBuffer;
    Dimension dim;

    // CONSTRUCTOR: Contiene el objeto parent
    public MiCanvas(VariableApplet1 applet)
    {
        parent = applet;
        setBackground(Color.white);

        radioOrificio();
    }

    // METODOS
    // Hacemos el cambio de origen de coordenadas y escalas en pixels
    void origenEscalas(Graphics g)
    {
        // Recomputed only in paint; update and every drawing method use the values left by the
        // last paint.
        wAncho = getSize().width;
        wAlto = getSize().height;
        cAlto = g.getFontMetrics().getHeight();
        cAncho = g.getFontMetrics().stringWidth("0");
        escala = wAlto / 4.0; // 2*altura cilindro =1/2 altura plano pixels
        orgXCilindro = 3 * cAlto;
        orgYCilindro = cAncho + (int)(altoRecip * escala);
        orgXPlano = wAncho - 4 * cAlto;
        orgYRegla = orgYCilindro + (int)(.5 * escala) + 2 * cAlto;
    }

    // Cuando comienza un nuevo experimento
	void setNuevo(double mArena, double flujo, double roza) 
	{
	    // Resets time, motion and the saved phase-two start point; altoArena keeps its last value
	    // until the next mover call recomputes it.
	    this.mArena = mArena;
	    masaIni = 1.1*mArena;
	    this.flujo = flujo;
	    this.roza = roza;
	    t = 0;
	    t0 = 0;
	    x = 0;
	    x0 = 0; 
	    v = 0;
 	    v0 = 0; 
 	    bAbre = true;
 	    bVacio = false;
	    radioOrificio();
	    repaint();
	}
	
	// Tamaño del orificio (anchoRecip=0,2 m): Flujo = 1332*m*sqrt(m*g)
    void radioOrificio()
    {
        // Inverts a flow proportional to r^2.5: r = (flujo / (1332.5*sqrt(9.8)*pi^1.25))^0.4, so
        // the default 0.8 kg/s gives about 0.018 m.
        double aux = flujo / (1332.5*Math.sqrt(9.8)*Math.pow(Math.PI,1.25));
        rOrificio = Math.pow(aux, 0.4);
    }

    // Plano horizontal para dibujar
    void planoHorizontal(Graphics g)
    {
        // Plano horizontal
        g.setColor(Color.yellow);
        g.fillRect(0, orgYCilindro, orgXPlano, wAlto - orgYCilindro);
        g.setColor(Color.black);
        g.drawRect(0, orgYCilindro, orgXPlano, wAlto - orgYCilindro);
        g.drawString("cm", 4, orgYCilindro + cAlto);
        int i = 0, x2;
        // Labels every 50 cm with minor ticks every 10 cm; as a do-while it draws at least one
        // group, stopping once the last minor tick passes one metre before the pulley.
        do {
            x2 = orgXCilindro + (int)(i * escala / 100);
            g.drawLine(x2, orgYCilindro, x2, orgYCilindro + cAncho);
            String texto = String.valueOf(i);
            g.drawString(texto, x2 - g.getFontMetrics().stringWidth(texto) / 2,
                orgYCilindro + cAlto);
            for (int j = 10; j < 50; j += 10)
            {
                x2 = orgXCilindro + (int)((i + j) * escala / 100);
                g.drawLine(x2, orgYCilindro, x2, orgYCilindro + cAncho / 2);
            }
            i += 50;
        }
        while (x2 < orgXPlano - (int)escala);
        // Regla vertical
        i = 0;
        int y2;
        do
        {
            y2 = orgYRegla + (int)(i * escala / 100);
            g.drawLine(orgXPlano, y2, orgXPlano - cAncho, y2);
            g.drawString(String.valueOf(i), orgXPlano - 4 * cAncho,
                         y2 + cAlto / 4);
            for (int j = 10; j < 50; j += 10)
            {
                y2 = orgYRegla + (int)((i + j) * escala / 100);
                g.drawLine(orgXPlano, y2, orgXPlano - cAncho / 2, y2);
            }
            i += 50; // Cada 50 cm
        }
        while (y2 < wAlto);
    }

    // Dibujar el cilindro, incluyendo la arena
    void cilindro(Graphics g)
    {
        // The container's right edge sits x metres from the start, so it slides right as x grows;
        // the sand column's pixel height follows altoArena.
        int alto = (int)(altoRecip * escala);
        int ancho = (int)(anchoRecip * escala);
        int x1 = orgXCilindro + (int)(escala*x);
        // Cilindro
        g.setColor(Color.black);
        g.drawRect(x1 - ancho, orgYCilindro - alto, ancho, alto);
        int h = (int)(altoArena * escala); // Altura de la arena en pixels
        g.setColor(Color.cyan);
        g.fillRect(x1 - ancho + 1, orgYCilindro - h + 1, ancho - 2, h - 1);
        // Polea
        g.setColor(Color.black);
        g.drawLine(x1, orgYCilindro - alto, orgXPlano + alto,
                   orgYCilindro - alto);
        g.drawLine(orgXPlano, orgYCilindro - 2, orgXPlano + alto,
                   orgYCilindro - alto);
        g.drawLine(orgXPlano, orgYCilindro, orgXPlano + alto,
                   orgYCilindro - alto);
        g.drawLine(orgXPlano, orgYCilindro + 2, orgXPlano + alto,
                   orgYCilindro - alto);
        g.fillOval(orgXPlano + alto - cAncho, orgYCilindro - alto,
                   cAncho, cAncho);
        // Flecha mostrando la fuerza de rozamiento
        int fuerza=0;
        // The arrow is mass*roza*4*cAlto pixels, the scale on which bloque's 4*cAlto arrow is the
        // 1 kg block's weight; with the defaults and cAlto = 15 it shrinks from 1.1*0.5*60 = 33 to
        // 0.1*0.5*60 = 3 pixels.
        if (t < mArena/flujo) { //Esta lleno o medio vacio
        	fuerza = (int)((masaIni-flujo*t)*roza*4*cAlto);
        } else { //Vacio
        	fuerza = (int)((masaIni-mArena)*roza*4*cAlto);
        }
        dibujaFlecha(g, Math.PI, x1 - ancho, orgYCilindro - alto / 2, 
        		fuerza, Color.blue);
        // Once the container comes within one container width of the pulley, message 0 goes to the
        // applet's hilo, on every paint while that holds.
        if (x1 > orgXPlano - ancho)
        	parent.hilo.putMsg(0);
    }

    // Dibujar el tubo por el que cae la arena y recipiente inferior escalas
    void tubo(Graphics g)
    {
        // The outlet gauge has its own scale, independent of escala: the tube is 6*cAlto pixels
        // wide and its height maps to altoRecip.
        int anchoTubo = 6 * cAlto;

        int x1 = cAncho;
        int y1 = wAlto - cAlto - 2 * cAncho;
        int y2 = orgYCilindro + cAncho + 2 * cAlto;
        // Tubo
        g.setColor(Color.black);
        g.drawLine(x1, y1, x1, y2);
        g.drawLine(x1 - 1, y1, x1 - 1, y2);
        g.drawLine(x1 + anchoTubo, y1, x1 + anchoTubo, y2);
        g.drawLine(x1 + anchoTubo + 1, y1, x1 + anchoTubo + 1, y2);
        // Parte superior del recipiente
        int radio = (int)(rOrificio * anchoTubo / anchoRecip);
        g.drawLine(x1, y1, x1 + anchoTubo / 2 - radio, y1 + cAlto);
        g.drawLine(x1, y1 + 1, x1 + anchoTubo / 2 - radio, y1 + cAlto + 1);
        g.drawLine(x1 + anchoTubo, y1, x1 + anchoTubo / 2 + radio,
                   y1 + cAlto);
        g.drawLine(x1 + anchoTubo, y1 + 1, x1 + anchoTubo / 2 + radio,
                   y1 + cAlto + 1);
        // Rellenar con arena
        double esc = (y1 - y2) / altoRecip; // Escala en pixels/m
        y2 = y1 - (int)(esc * altoArena);
        if(!bVacio) {
        	// Clearing npoints lets the same polygon be refilled every frame.
        	pol.npoints=0;
        	pol.addPoint(x1 + 1, y2);
        	pol.addPoint(x1 + 1, y1);
        	pol.addPoint(x1 + anchoTubo / 2 - radio +1, y1 + cAlto -1);
        	pol.addPoint(x1 + anchoTubo / 2 + radio +1, y1 + cAlto -1);
        	pol.addPoint(x1 + anchoTubo -1, y1-1);
        	pol.addPoint(x1 + anchoTubo -1, y2);
        	g.setColor(Color.cyan);
        	g.fillPolygon(pol);
        }
        // Orificio por donde cae la arena
        if (bAbre)
        { if(!bVacio) g.fillRect(x1 + anchoTubo / 2 - radio, y1 + cAlto - 1,
                    2 * radio, 2 * cAlto);
        }
        else
        {
            g.setColor(Color.red);
            g.fillRect(x1 + anchoTubo / 2 - radio, y1 + cAlto - 1,
                       2 * radio, 4);
        }
        // Escala en el tubo
        g.setColor(Color.black);
        // Sand height in centimetres to one decimal: 0.25 m gives Math.round(250)/10.0 = 25.0.
        String texto=String.valueOf(Math.round(altoArena*1000)/10.0);
        g.drawString(texto, x1 + anchoTubo - 4*cAncho, y2-2);        
        // Ticks each centimetre, longer at each 5, labelled each 10; the break at 50 stops ticks
        // past the top.
        for (int i = 0; i <= 50; i += 10) {
            y2 = y1 - (int)(i * esc / 100);
            g.drawLine(x1 + anchoTubo, y2, x1 + anchoTubo + cAncho, y2);
        	texto=String.valueOf(i);
        	g.drawString(texto, x1 + anchoTubo + cAncho, y2+cAlto/4);
        	if(i==50) break;
            for (int j=1;j<10;j++) {
            	y2=y1-(int)((i+j)*esc/100);
           		g.drawLine(x1+anchoTubo, y2, x1+anchoTubo+cAncho/2, y2);
           		if(j==5) g.drawLine(x1+anchoTubo, y2, x1+anchoTubo+3*cAncho/4, y2);
            }
        }
    }

    // Dibujar el bloque
    void bloque(Graphics g)
    {
        // The block hangs at orgYRegla + x*escala, so it descends exactly as far as the container
        // has moved.
        int alto = (int)(altoRecip * escala);
        int y1 = orgYRegla + (int)(x * escala);
        g.setColor(Color.black);
        g.drawLine(orgXPlano + alto, orgYCilindro - alto, orgXPlano + alto,
                   y1);
        // x en pixels, y en pixels
        g.setColor(Color.gray);
        g.fillRect(orgXPlano + alto - cAncho / 2, y1 - cAlto / 2, cAncho,
                   cAlto);
        g.setColor(Color.black);
        g.drawRect(orgXPlano + alto - cAncho / 2, y1 - cAlto / 2, cAncho,
                   cAlto);
        dibujaFlecha(g, -Math.PI / 2, orgXPlano + alto, y1 + cAlto / 2,
                     4 * cAlto, Color.red);
    }

    // Tiempo, posicion, velocidad, aceleración
    void tiempo(Graphics g)
    {
        g.setColor(Color.black);
        // Only the time line is bold; the restored font is the component's own.
        Font oldFont = getFont();
        Font fuente = new Font("Times", Font.BOLD, 16);
        g.setFont(fuente);
        String texto = "tiempo (s): " + 
            String.valueOf((double)Math.round(t * 100) / 100);
        // Espaciar entre líneas
        int alto = g.getFontMetrics().getHeight();
        int ancho = g.getFontMetrics().stringWidth("0");
        g.drawString(texto, 10 * cAlto + ancho, orgYCilindro + 4 * cAlto + alto);
        g.setFont(oldFont);
        texto = "posición(m): " + 
            String.valueOf((double)Math.round(x * 100) / 100);
        g.drawString(texto, 10 * cAlto + ancho, orgYCilindro + 4 * cAlto + 2 * alto);
        texto = "velocidad(m/s): " + 
        	String.valueOf((double) Math.round(v * 100) / 100);
        g.drawString(texto, 10 * cAlto + ancho, orgYCilindro + 4 * cAlto + 3 * alto);
        texto = "aceleración(m/s2): " + 
	    	String.valueOf((double) Math.round(acel * 100) / 100);
	        g.drawString(texto, 10 * cAlto + ancho, orgYCilindro + 4 * cAlto + 4 * alto);
    }

    // Colocar todo: plano horizontal, cilindro, recipiente y tiempo
    void dispositivo(Graphics g)
    {
        planoHorizontal(g);
        cilindro(g);
        bloque(g);
        tubo(g);
        tiempo(g);
    }

    // El sistema se mueve
    void mover()
    {
        // Each call advances time by dt and repaints, so the animation pace depends on how often
        // it is called.
        t += dt;
        // While t < mArena/flujo (1.25 s with the defaults), sand remains and the moving mass
        // falls linearly. acel is the block's weight minus friction, divided by the total mass: at
        // t = 0 it is 9.8*(1 - 0.55)/2.1 = 2.1 m/s2.
        if (t < mArena/flujo) { //completamente, o parcialmente vacio
        	// Closed-form integrals of that acceleration from rest; x and v are both 0 at t = 0
        	// because the log terms cancel.
        	x=9.8*(1+roza)/flujo*
        	(t*(Math.log(masaIni+mBloque)+1)-(masaIni+mBloque)/flujo*Math.log(masaIni+mBloque)
        			+(masaIni+mBloque-flujo*t)/flujo*Math.log(masaIni+mBloque-flujo*t))
        			-roza*9.8*t*t/2;
        	v=9.8*(1+roza)/flujo*Math.log((masaIni+mBloque)/(masaIni+mBloque-flujo*t))
        			-9.8*roza*t;
            acel = 9.8*(mBloque-roza*masaIni+roza*flujo*t)/(mBloque+masaIni-flujo*t);
            altoArena = altoRecip*(mArena-flujo*t)/mArena;
            // Saved every step so the second phase continues from the last state before the sand
            // ran out, which lies up to dt before the exact emptying time.
            x0=x; v0=v; t0=t;
        } else { //completamente vacio
        	bVacio=true;
            // With only 0.1*mArena left the acceleration is constant; with the defaults it is (1 -
            // 0.05)*9.8/1.1 ≈ 8.46 m/s2.
            acel = (mBloque-roza*(masaIni-mArena))*9.8/(masaIni-mArena+mBloque);
            altoArena=0;
            x=x0+v0*(t-t0)+acel*(t-t0)*(t-t0)/2;
            v=v0+acel*(t-t0);
        }
        repaint();
    }

    // Dibujar flecha
    void dibujaFlecha(Graphics g, double fi, int x1, int y1, int longitud,
                      Color color)
    {
        // Arrowhead size is the width of a "0"; fi is counter-clockwise from the right, so sine
        // terms are subtracted because screen y grows downward.
        int cap = g.getFontMetrics().stringWidth("0");
        //Línea
        int x2 = x1 + (int)(longitud * Math.cos(fi));
        int y2 = y1 - (int)(longitud * Math.sin(fi));
        g.setColor(color);
        g.fillOval(x1 - 2, y1 - 2, 4, 4);
        if (longitud == 0) return;
        g.drawLine(x1, y1, x2, y2);
        //Cabeza
        int x3 = x2 - (int)(cap * Math.cos(fi - Math.PI / 6));
        int y3 = y2 + (int)(cap * Math.sin(fi - Math.PI / 6));
        g.drawLine(x2, y2, x3, y3);
        x3 = x2 - (int)(cap * Math.sin( -fi + Math.PI / 3));
        y3 = y2 + (int)(cap * Math.cos( -fi + Math.PI / 3));
        g.drawLine(x2, y2, x3, y3);
    }

    public void paint(Graphics g)
    {
        origenEscalas(g);
        dispositivo(g);
    }

    /**
     * Repaints land here: the frame is drawn off-screen and copied in one step.
     */
    public void update(Graphics g)
    {
        Dimension d = getSize();
        // The buffer is rebuilt only on first use or a size change; the null test comes first so
        // dim is never read before it is set.
        if ( (gBuffer == null) || (d.width != dim.width) || (d.height != dim.height))
        {
            dim = d;
            imag = createImage(d.width, d.height);
            gBuffer = imag.getGraphics();
        }
        gBuffer.setColor(getBackground());
        gBuffer.fillRect(0, 0, d.width, d.height);
        dispositivo(gBuffer);
        g.drawImage(imag, 0, 0, null);
    }
}
