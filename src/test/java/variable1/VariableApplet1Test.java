/*
 * Drives the applet end to end the way the launcher does: each test builds a fresh applet in a
 * window, fills the text fields and presses buttons through their registered listeners, then reads
 * the canvas state that the animation thread advances. The thread steps every 5 ms, so the tests
 * wait with Thread.sleep and compare with tolerances. Teardown stops that thread before disposing
 * of the window.
 */
package variable1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Los trabajos del applet, con el applet en una ventana como lo pone el lanzador (necesita una
 * pantalla: xvfb-run).
 */
public class VariableApplet1Test
{
    VariableApplet1 applet;
    Frame ventana;

    @Before
    public void abre() throws Exception
    {
        // Built on the event thread so init and start run where AWT expects them; setSize stands
        // in for the launcher's pack to give a fixed 400 by 500 window.
        EventQueue.invokeAndWait(() ->
        {
            applet = new VariableApplet1();
            applet.setStub(new Lanzador()); // Da WIDTH y HEIGHT como al arrancar
            ventana = new Frame();
            ventana.add(applet);
            applet.init();
            ventana.setSize(Lanzador.ANCHO, Lanzador.ALTO);
            ventana.setVisible(true);
            applet.start();
        });
    }

    @After
    public void cierra() throws Exception
    {
        // Interrupting ends Hilo.run through its InterruptedException catch, so no thread keeps
        // stepping into the next test.
        applet.hilo.interrupt();
        EventQueue.invokeAndWait(() -> ventana.dispose());
    }

    // Pulsa un botón a través de sus propios oyentes, en el hilo de eventos
    void pulsa(Button boton) throws Exception
    {
        EventQueue.invokeAndWait(() ->
        {
            // Calls every listener with the button as the event source, so Accion routes the press
            // exactly as a real click.
            for (ActionListener oyente : boton.getActionListeners())
                oyente.actionPerformed(new ActionEvent(boton, ActionEvent.ACTION_PERFORMED, ""));
        });
    }

    void datos(String arena, String flujo, String roza)
    {
        applet.textArena.setText(arena);
        applet.textFlujo.setText(flujo);
        applet.textRozamiento.setText(roza);
    }

    @Test
    public void arrancaConLosValoresIniciales()
    {
        assertEquals(Lanzador.ANCHO, applet.getWidth());
        assertTrue(applet.canvas.getParent() == applet);
        assertEquals("1", applet.textArena.getText());
        assertEquals("0.8", applet.textFlujo.getText());
        assertEquals("0.5", applet.textRozamiento.getText());
        assertTrue(applet.btnEmpieza.isEnabled());
        assertFalse(applet.btnPausa.isEnabled());
        assertFalse(applet.btnPaso.isEnabled());
        assertEquals("(C) Autor Ejemplo. Universidad Ejemplo", applet.getAppletInfo());
    }

    @Test
    public void moverSigueLasReglas()
    {
        MiCanvas c = applet.canvas;
        c.setNuevo(1, 0.8, 0.5);
        c.mover();
        // Checked after one step rather than at rest, hence the 0.02 tolerance.
        assertEquals(9.8 * 0.45 / 2.1, c.acel, 0.02);
        double x, v;
        do
        {
            x = c.x;
            v = c.v;
            c.mover();
        }
        while (!c.bVacio);
        // Sin saltos al vaciarse: cada magnitud avanza lo que da un paso
        assertEquals(x + v * c.dt, c.x, 0.001);
        assertEquals(v, c.v, 9 * c.dt);
        // With a sand value of 1 and a flow of 0.8, emptying is expected at 1/0.8 = 1.25 s, give
        // or take one dt.
        assertEquals(1 / 0.8, c.t, c.dt);
        assertEquals(9.8 * 0.95 / 1.1, c.acel, 1e-9);
        assertEquals(0, c.altoArena, 0);
        v = c.v;
        c.mover();
        // Once the sand is gone the acceleration stays fixed, so each step adds exactly acel * dt
        // to the speed.
        assertEquals(v + c.acel * c.dt, c.v, 1e-9);
    }

    @Test
    public void empiezaMueveConLosDatos() throws Exception
    {
        datos("1.5", "0.6", "0.4");
        pulsa(applet.btnEmpieza);
        // Waiting 300 ms lets the thread take many 5 ms steps before t is read.
        Thread.sleep(300);
        double t = applet.canvas.t;
        assertTrue(t > 0 && applet.canvas.x > 0);
        assertEquals(1.5, applet.canvas.mArena, 0);
        assertEquals(0.6, applet.canvas.flujo, 0);
        assertEquals(0.4, applet.canvas.roza, 0);
        assertTrue(applet.btnPausa.isEnabled() && applet.btnPaso.isEnabled());
        Thread.sleep(100);
        // A further rise in t shows that the thread keeps running instead of taking a single step.
        assertTrue(applet.canvas.t > t);
    }

    @Test
    public void rozamientoExcesivoNoEmpieza() throws Exception
    {
        datos("2", "0.8", "0.5");
        pulsa(applet.btnEmpieza);
        Thread.sleep(200);
        // Sand 2 with friction 0.5 is refused: the canvas keeps its earlier sand of 1, t stays 0
        // and the friction field is left selected.
        assertEquals(1.0, applet.canvas.mArena, 0);
        assertEquals(0, applet.canvas.t, 0);
        assertEquals("0.5", applet.textRozamiento.getSelectedText());
    }

    @Test
    public void pausaYContinua() throws Exception
    {
        pulsa(applet.btnEmpieza);
        Thread.sleep(100);
        pulsa(applet.btnPausa);
        assertEquals("Continua", applet.btnPausa.getLabel());
        // Waits out a step that may still be running when the pause arrives, so the t read next is
        // stable.
        Thread.sleep(50);
        double t = applet.canvas.t;
        Thread.sleep(200);
        assertEquals(t, applet.canvas.t, 0);
        pulsa(applet.btnPausa);
        Thread.sleep(100);
        assertTrue(applet.canvas.t > t);
    }

    @Test
    public void pasoAvanzaUnDt() throws Exception
    {
        pulsa(applet.btnEmpieza);
        Thread.sleep(100);
        pulsa(applet.btnPausa);
        Thread.sleep(50);
        double t = applet.canvas.t;
        pulsa(applet.btnPaso);
        Thread.sleep(200);
        // Hilo resets its message to 0 after one step, so t grows by exactly dt = 0.005 s and the
        // run stays paused.
        assertEquals(t + 0.005, applet.canvas.t, 1e-9);
        assertEquals("Continua", applet.btnPausa.getLabel());
    }

    @Test
    public void separaEnLaPolea() throws Exception
    {
        pulsa(applet.btnEmpieza);
        double t;
        // Polls every 300 ms until t stops changing; the t < 10 bound ends the loop even if the
        // motion never stops.
        do
        {
            t = applet.canvas.t;
            Thread.sleep(300);
        }
        while (applet.canvas.t > t && t < 10);
        MiCanvas c = applet.canvas;
        // Parado donde el cilindro dibujado llega a la polea
        double llegada = (c.orgXPlano - (int)(c.anchoRecip * c.escala) - c.orgXCilindro) / c.escala;
        assertTrue(t < 10);
        assertEquals(llegada, c.x, 0.3);
    }

    @Test
    public void validaRealesPositivos() throws Exception
    {
        TextField campo = applet.textFlujo;
        FocusListener valida = campo.getFocusListeners()[0];
        for (String texto : new String[] {"abc", "0", "2.5"})
        {
            EventQueue.invokeAndWait(() ->
            {
                campo.setText(texto);
                // Clears any earlier selection, so only a rejected value ends up selected.
                campo.select(0, 0);
                valida.focusLost(new FocusEvent(campo, FocusEvent.FOCUS_LOST));
            });
            // "abc" and "0" are rejected and fully selected; "2.5" passes and the selection stays
            // empty.
            assertEquals(texto.equals("2.5") ? "" : texto, campo.getSelectedText());
        }
    }
}
