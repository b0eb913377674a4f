--  Greets, then answers each line read from standard input until the line "exit".
with Ada.Text_IO; use Ada.Text_IO;

procedure Hello_Ada is
begin
   Put_Line ("Hello from Ada!");
   loop
      declare
         Line : constant String := Get_Line;
      begin
         Put_Line ("Ada received: " & Line);
         exit when Line = "exit";
      end;
   end loop;
end Hello_Ada;
