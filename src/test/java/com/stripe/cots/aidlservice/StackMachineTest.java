/*
 * Exercises StackMachine opcode by opcode through its public operand and result fields. Helpers
 * write an operand field and run the matching push opcode, and every run asserts that execute
 * returned zero. Each test then checks result, longResult or objectResult. Values deeper in the
 * stack are read through a window opened with opcode 1, whose slots come back oldest first through
 * 16, 66 and 2.
 */
package com.stripe.cots.aidlservice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class StackMachineTest {

    /**
     * Any non-zero return fails the test, because an opcode that is not recognised returns itself;
     * the message names the opcode that failed.
     */
    private static void run(StackMachine machine, int... opcodes) {
        for (int opcode : opcodes) {
            assertEquals(0, machine.execute(opcode), "opcode " + opcode);
        }
    }

    /**
     * The operand field must be written before the push opcode runs: 12 pushes operand, 3 pushes
     * objectOperand and 50 pushes longOperand.
     */
    private static void pushInt(StackMachine machine, int value) {
        machine.operand = value;
        run(machine, 12);
    }

    private static void pushObject(StackMachine machine, Object value) {
        machine.objectOperand = value;
        run(machine, 3);
    }

    private static void pushLong(StackMachine machine, long value) {
        machine.longOperand = value;
        run(machine, 50);
    }

    /**
     * Opcode 1 takes the window size from operand, and a negative count also returns zero.
     */
    private static void openReadWindow(StackMachine machine, int count) {
        machine.operand = count;
        run(machine, 1);
    }

    @Test
    void intArithmeticBitwiseAndShiftOpcodes() {
        StackMachine machine = new StackMachine();
        pushInt(machine, 3);
        pushInt(machine, 4);
        // 14 leaves 3 + 4 = 7, and 28 pops that sum into result.
        run(machine, 14, 28);
        assertEquals(7, machine.result);

        pushInt(machine, 6);
        pushInt(machine, 7);
        run(machine, 136, 28);
        assertEquals(42, machine.result);

        pushInt(machine, 300);
        // No 28 is needed here because 218 sets result by itself, and 44 is 300 - 256, the value
        // of 300's low eight bits.
        run(machine, 17, 218);
        assertEquals(44, machine.result);
        pushInt(machine, -5);
        run(machine, 17, 28);
        assertEquals(-5, machine.result);
        // This extra 28 pops one more int that 17 left on the stack.
        run(machine, 28);

        pushInt(machine, -1);
        pushInt(machine, 28);
        // -1 shifted right without sign by 28 keeps its top four one bits, giving 15; a signed
        // shift would give -1.
        run(machine, 214, 28);
        assertEquals(15, machine.result);

        pushInt(machine, 3);
        pushInt(machine, 4);
        run(machine, 182, 28);
        assertEquals(8, machine.result);
    }

    @Test
    void popAndTestOpcodesSetResult() {
        StackMachine machine = new StackMachine();
        run(machine, 21, 6);
        assertEquals(1, machine.result);
        pushObject(machine, "x");
        run(machine, 6);
        assertEquals(0, machine.result);
        pushObject(machine, "x");
        run(machine, 45);
        assertEquals(1, machine.result);

        // 19 and 42 give opposite answers for 0, while 56 gives 0 for -1 and 1 for 0.
        pushInt(machine, 0);
        run(machine, 19);
        assertEquals(1, machine.result);
        pushInt(machine, 0);
        run(machine, 42);
        assertEquals(0, machine.result);
        pushInt(machine, -1);
        run(machine, 56);
        assertEquals(0, machine.result);
        pushInt(machine, 0);
        run(machine, 56);
        assertEquals(1, machine.result);

        pushInt(machine, 9);
        pushInt(machine, 9);
        // 77 compares the top two ints: 9 against 9 gives 1 and 9 against 8 gives 0.
        run(machine, 77);
        assertEquals(1, machine.result);
        pushInt(machine, 9);
        pushInt(machine, 8);
        run(machine, 77);
        assertEquals(0, machine.result);
    }

    @Test
    void readWindowReadsDroppedSlotsInPushOrder() {
        StackMachine machine = new StackMachine();
        // With nothing pushed and no window open, 16 throws instead of returning a code.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> machine.execute(16));

        StackMachine reader = new StackMachine();
        pushInt(reader, 5);
        pushLong(reader, 9L);
        pushObject(reader, "x");
        openReadWindow(reader, 3);
        // The window reads the earliest push first, so 5 comes back before 9L and "x" comes back
        // last.
        run(reader, 16, 66, 2);
        assertEquals(5, reader.result);
        assertEquals(9L, reader.longResult);
        assertEquals("x", reader.objectResult);

        // The size-1 window sees "x"'s slot again, which the earlier read with 2 set to null.
        openReadWindow(reader, -3);
        openReadWindow(reader, 1);
        run(reader, 2);
        assertNull(reader.objectResult, "opcode 2 clears the slot it reads");
    }

    @Test
    void longOpcodesAndRegisters() {
        StackMachine machine = new StackMachine();
        pushLong(machine, 5L);
        run(machine, 105);
        pushLong(machine, 6L);
        run(machine, 54, 51, 106, 52);

        // 3L shifted left by 2 gives 12, the third long that is read back below.
        pushLong(machine, 3L);
        pushInt(machine, 2);
        run(machine, 96);

        // 94 widens int -1 to the long -1L, keeping its sign.
        pushInt(machine, -1);
        run(machine, 94);

        pushLong(machine, 0xF0L);
        pushInt(machine, 0x0F);
        pushInt(machine, 0x01);
        run(machine, 126);

        openReadWindow(machine, 5);
        long[] read = new long[5];
        for (int i = 0; i < read.length; i++) {
            run(machine, 66);
            read[i] = machine.longResult;
        }
        // 11 matches 5 + 6 from the register sequence above.
        assertArrayEquals(new long[] {5L, 11L, 12L, -1L, 0xFEL}, read);

        pushLong(machine, 7L);
        pushLong(machine, 9L);
        // 53 compares 7L with 9L, and 28 pops -1 because 7 is less than 9.
        run(machine, 53, 28);
        assertEquals(-1, machine.result);
    }

    @Test
    void objectRegistersAndStorePushOpcodes() {
        StackMachine machine = new StackMachine("r8", "r9", 1, 2);
        // As the single-register case below shows, 4 pushes register 8 and 65 pushes register 9,
        // so 10 yields "r9" after 46; 9 then discards what is left.
        run(machine, 4, 65, 46, 10);
        assertEquals("r9", machine.objectResult);
        run(machine, 9);

        run(machine, 65, 47, 4, 58, 49, 65);
        openReadWindow(machine, 2);
        run(machine, 2);
        assertEquals("r9", machine.objectResult, "register 23 took r9");
        run(machine, 2);
        assertEquals("r8", machine.objectResult, "register 9 took r8");

        pushObject(machine, "old");
        machine.objectOperand = "only";
        // objectOperand is set without being pushed, so 35 reads it directly, and both window
        // reads give "only".
        run(machine, 35, 57, 65);
        openReadWindow(machine, 2);
        run(machine, 2);
        assertEquals("only", machine.objectResult);
        run(machine, 2);
        assertEquals("only", machine.objectResult, "opcode 57 copied the top into register 9");

        StackMachine single = new StackMachine("r8");
        // With only register 8 given, register 9 holds nothing, so 65 pushes null.
        run(single, 4, 65);
        openReadWindow(single, 2);
        run(single, 2);
        assertEquals("r8", single.objectResult);
        run(single, 2);
        assertNull(single.objectResult);
    }

    @Test
    void opcode39NullsTopThenPushesRegister8() {
        StackMachine machine = new StackMachine("R8");
        pushObject(machine, "s");
        pushObject(machine, "a");
        // 39 sets the top "a" to null in place and pushes register 8 above it.
        run(machine, 39);
        openReadWindow(machine, 3);
        Object[] read = new Object[3];
        for (int i = 0; i < read.length; i++) {
            run(machine, 2);
            read[i] = machine.objectResult;
        }
        assertArrayEquals(new Object[] {"s", null, "R8"}, read);
    }

    @Test
    void arrayStoreAndLoadOpcodes() {
        StackMachine machine = new StackMachine();
        Object[] objects = {"zero", null};
        pushObject(machine, objects);
        pushInt(machine, 1);
        pushObject(machine, "one");
        // 62 writes "one" into index 1 of the caller's own objects array.
        run(machine, 62);
        assertArrayEquals(new Object[] {"zero", "one"}, objects);

        pushObject(machine, objects);
        run(machine, 70, 10);
        assertEquals("one", machine.objectResult);
        run(machine, 9);
        pushObject(machine, objects);
        pushInt(machine, 0);
        run(machine, 80, 10);
        assertEquals("zero", machine.objectResult);
        run(machine, 9);

        int[] ints = {4, 5, 6};
        pushObject(machine, ints);
        // The zero-size window lets 16 read the slot that 22 freed, where the length 3 remains.
        run(machine, 22);
        openReadWindow(machine, 0);
        run(machine, 16);
        assertEquals(3, machine.result, "opcode 22 leaves the length in the freed slot");
        pushObject(machine, ints);
        run(machine, 27, 28);
        assertEquals(3, machine.result);

        pushObject(machine, ints);
        pushInt(machine, 2);
        run(machine, 75, 28);
        assertEquals(6, machine.result);

        pushObject(machine, ints);
        // On {4, 5, 6}, the first pop after 120 and 121 gives 0 and the next pop gives 4.
        run(machine, 120, 121, 28);
        assertEquals(0, machine.result);
        run(machine, 28);
        assertEquals(4, machine.result);
    }

    @Test
    void doubleCompareSubtractsSignFromIntBeneath() {
        StackMachine machine = new StackMachine();
        pushInt(machine, 5);
        machine.doubleOperand = 2.5;
        // 37 pushes doubleOperand, and 110 subtracts the sign of the comparison from the int
        // beneath it: 2.5 gives 5 - 1 = 4, and NaN gives 5 - (-1) = 6.
        run(machine, 37, 110, 28);
        assertEquals(4, machine.result);

        pushInt(machine, 5);
        machine.doubleOperand = Double.NaN;
        run(machine, 37, 110, 28);
        assertEquals(6, machine.result);
    }

    @Test
    void unknownOpcodeReturnsItselfAndZeroDivisorThrows() {
        StackMachine machine = new StackMachine();
        pushInt(machine, 5);
        // Unknown opcodes return themselves and leave the stack alone, so the pushed 5 is still
        // popped as 5 after 11.
        assertEquals(238, machine.execute(238));
        assertEquals(-1, machine.execute(-1));
        run(machine, 11, 28);
        assertEquals(5, machine.result);

        pushInt(machine, 7);
        pushInt(machine, 0);
        // A zero on top makes 204 throw ArithmeticException rather than return a code.
        assertThrows(ArithmeticException.class, () -> machine.execute(204));
    }
}
